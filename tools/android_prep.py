#!/usr/bin/env python3
"""Build step for the Android side, run by Maven in generate-sources.

Maven resolves the AARs and copies them into target/aars; this script unpacks them, puts their classes into
target/classes (Maven puts no AAR on a class path), runs one Debian aapt over the app's res and
every AAR's res to write R for the app and each library package plus target/resources.ap_, and
writes Robolectric's test_config.properties.
"""
import os, re, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)
packages, res_dirs = [], []
for name in sorted(os.listdir(aars)):
    if not name.endswith(".aar"):
        continue
    aar = os.path.join(aars, name[:-4])
    with zipfile.ZipFile(os.path.join(aars, name)) as z:
        z.extractall(aar)
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.isfile(manifest):
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if pkg:
            packages.append(pkg.group(1))
    jars = [os.path.join(aar, "classes.jar")]
    libs = os.path.join(aar, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.upper().startswith("META-INF/MANIFEST") and not entry.endswith("/"):
                        z.extract(entry, classes)
    res = os.path.join(aar, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        # aapt v1 rejects <id name="x"/> in values: write it as an item of type id
        values = os.path.join(res, "values", "values.xml")
        if os.path.isfile(values):
            text = open(values, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)

generated = os.path.join(target, "generated-sources", "r")
os.makedirs(generated, exist_ok=True)
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
       "--extra-packages", ":".join(p for p in packages if p != "com.ralrenia.miband4"),
       "-M", manifest, "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", generated, "-F", apk]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ralrenia.miband4\n"
            % (os.path.abspath(apk), os.path.abspath(manifest)))
