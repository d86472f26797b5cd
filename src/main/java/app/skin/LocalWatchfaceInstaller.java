/*
 * Downloads two watch-face files into a freshly cleared local folder and writes an infos.xml
 * beside them. installSkin checks its input and broadcasts a start action. It then rebuilds a
 * folder under the app's external files directory, with this app's package name in the path
 * swapped for a second package name. It enqueues two DownloadRequests whose callbacks save the
 * bytes and broadcast a completion or error action. Last, it fills infos.xml from a raw resource,
 * with a fresh timestamp and the app's name. The single instance keeps the XML parser and
 * transformer factories that are created in the constructor.
 */
package app.skin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.ralrenia.miband4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import net.DownloadException;
import path.PathResolver;
import download.DownloadQueue;
import download.DownloadRequest;

public class LocalWatchfaceInstaller {

  /**
   * Set by the first getInstance call; later calls return this same object.
   */
  private static volatile LocalWatchfaceInstaller instance;
  private final DocumentBuilderFactory documentBuilderFactory;
  private final TransformerFactory transformerFactory;

  /**
   * Both factories are built once here and reused on every modifyInfoXml call.
   */
  private LocalWatchfaceInstaller() {
    documentBuilderFactory = DocumentBuilderFactory.newInstance();
    transformerFactory = TransformerFactory.newInstance();
  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized LocalWatchfaceInstaller getInstance() {
    if (instance == null) {
      synchronized (LocalWatchfaceInstaller.class) {
        if (instance == null) {
          instance = new LocalWatchfaceInstaller();
        }
      }
    }
    return instance;
  }


  /**
   * Success callback for the first download. The name comes from SkinManager.resolveFileName: the
   * fixed fallback name plus the extension of the URL's last path segment, without the query. For
   * example, ".../face.bin?v=2" gives the fallback name plus ".bin". Any existing file with that
   * name is deleted first, and the delete result is logged.
   */
  private static void saveFirstFile(String file, File folder, Context context, byte[] bytes) {
    String firstFileName = SkinManager.getInstance().resolveFileName(file);
    File resultFile = new File(folder, firstFileName);
    if (resultFile.exists()) {
      boolean deleteResult = resultFile.delete();
      DebugLogger.getInstance().log("delete file:" + deleteResult);
    }
    try (FileOutputStream outputStream = new FileOutputStream(resultFile)) {
      outputStream.write(bytes);

      // Sent only if the write did not throw, and it carries the saved file's absolute path.
      Intent finishIntent = new Intent("com.ralrenia.miband4Bin_DM_FileDir_Utils_P1");
      finishIntent.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED",
          resultFile.getAbsolutePath());
      context.sendBroadcast(finishIntent);

    } catch (IOException e) {

      // A write failure uses the same error action and "dm_2" extra as a failed download.
      Intent intent = new Intent("com.ralrenia.miband4cl2");
      intent.putExtra("dm_2", e.getMessage());
      context.sendBroadcast(intent);
    }
  }

  /**
   * Error callback for the first download; it forwards the exception message under "dm_2".
   */
  private static void notifyFirstError(Context context, DownloadException e) {
    Intent errorIntent = new Intent("com.ralrenia.miband4cl2");
    errorIntent.putExtra("dm_2", e.getMessage());
    context.sendBroadcast(errorIntent);
  }

  /**
   * Works like saveFirstFile, but announces completion with the P2 action, so receivers can tell
   * which of the two files was saved.
   */
  private static void saveSecondFile(String file, File folder, Context context, byte[] bytes) {
    String secondFileName = SkinManager.getInstance().resolveFileName(file);
    File resultFile = new File(folder, secondFileName);
    if (resultFile.exists()) {
      boolean deleteResult = resultFile.delete();
      DebugLogger.getInstance().log("delete file:" + deleteResult);
    }
    try (FileOutputStream outputStream = new FileOutputStream(resultFile)) {
      outputStream.write(bytes);

      Intent finishIntent =
          new Intent("com.ralrenia.miband4Bin_DM_FileDir_Utils_P2");
      finishIntent.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED",
          resultFile.getAbsolutePath());
      context.sendBroadcast(finishIntent);

    } catch (IOException e) {

      Intent intent = new Intent("com.ralrenia.miband4cl2");
      intent.putExtra("dm_2", e.getMessage());
      context.sendBroadcast(intent);
    }
  }

  /**
   * Error callback for the second download; it sends the same broadcast as notifyFirstError.
   */
  private static void notifySecondError(Context context, DownloadException e) {
    Intent errorIntent = new Intent("com.ralrenia.miband4cl2");
    errorIntent.putExtra("dm_2", e.getMessage());
    context.sendBroadcast(errorIntent);
  }

  /**
   * Modify info xml
   */
  private void modifyInfoXml(Context context, File parentUri) {
    if (parentUri == null
        || context == null
        || documentBuilderFactory == null
        || transformerFactory == null) {
      return;
    }

    try {
      // createNewFile returns false when the file already exists, so an existing infos.xml is left
      // as it is and only a newly created file gets filled.
      boolean create = parentUri.createNewFile();

      if (!create) {
        return;
      }

      // The content comes from the bundled raw resource, not from the target file.
      InputStream inputStream = context.getResources().openRawResource(R.raw.infos);

      Document document =
          documentBuilderFactory.newDocumentBuilder().parse(inputStream);

      if (document != null) {
        // 修改 time_stamp
        NodeList timeStampNodes = document.getElementsByTagName("time_stamp");
        // Only the first time_stamp element changes, and it gets the current epoch milliseconds; a
        // missing tag is skipped.
        if (timeStampNodes != null && timeStampNodes.getLength() > 0) {
          timeStampNodes.item(0).setTextContent(System.currentTimeMillis() + "");
        }
        // 修改 name
        NodeList nameNodes = document.getElementsByTagName("name");
        if (nameNodes != null && nameNodes.getLength() > 0) {
          nameNodes.item(0).setTextContent(context.getString(R.string.app_mapp) + "");
        }
        // 将修改后的内容写回到文件
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(document);

        // The transformer writes the edited document over the empty file created above.
        StreamResult result = new StreamResult(parentUri);

        transformer.transform(source, result);

        DebugLogger.getInstance().log("file: " + parentUri);
      }
    } catch (Resources.NotFoundException | TransformerException | IOException | SAXException | ParserConfigurationException e) {
      // Resource, parse, transform and I/O failures are only logged, and the caller is not
      // informed.
      String ft = "error modifyInfoXmlToTargetApp" + e.getMessage();
      DebugLogger.getInstance().logError(ft);
    }
  }

  /**
   * Install skin
   */
  public void installSkin(Context context,
      String secondFileSourceUrl,
      String firstFileSourceUrl) {
    // A null context or an empty first URL returns before anything is broadcast or touched on
    // disk.
    if (context == null) return;

    if (!StringUtils.getInstance().isNotEmpty(firstFileSourceUrl)) {
      return;
    }

    context.sendBroadcast(new Intent("com.ralrenia.miband4cl1"));

    // The key comes from remote config on first use. Only the first URL goes through PathResolver
    // with it; the second URL is used as given.
    String key = SkinManager.getInstance().getDcrKey();
    // create url
    String firstFileUrl =
        PathResolver.getInstance().resolve(firstFileSourceUrl, key);

    // The external files path has this app's package name replaced by the second package name, so
    // the files land under that name's directory.
    String localFileDir =
        context
            .getExternalFilesDir("watch_skin_local/" + SkinManager.localFolderName)
            .getAbsolutePath().replace("com.ralrenia.miband4", "com.xiaomi.hm.health");

    File localFolderFile = new File(localFileDir);

    // clear folder if exists
    FileUtils.getInstance().deleteRecursively(localFolderFile);

    // The folder was just deleted and the result ignored, so this normally recreates it. If the
    // delete stopped partway, the folder still exists and mkdirs is skipped.
    if (!localFolderFile.exists()) {
      boolean isCreateFolder = localFolderFile.mkdirs();
      DebugLogger.getInstance().log("isCreateFolder:" + isCreateFolder);
    }

    // The callback captures the resolved URL, so the saved file's extension comes from the
    // resolved URL, not from the source URL.
    DownloadRequest firstRequest =
        new DownloadRequest(
            firstFileUrl,
            (bytes) -> saveFirstFile(firstFileUrl, localFolderFile, context, bytes),
            (e) -> notifyFirstError(context, e));

    DownloadRequest secondRequest =
        new DownloadRequest(
            secondFileSourceUrl,
            (bytes) -> saveSecondFile(secondFileSourceUrl, localFolderFile, context, bytes),
            (e) -> notifySecondError(context, e));

    // Both requests go to the same queue, the first one enqueued first.
    DownloadQueue.getInstance(context.getApplicationContext()).enqueue(firstRequest);
    DownloadQueue.getInstance(context.getApplicationContext()).enqueue(secondRequest);

    // infos.xml sits in the same folder as the downloads.
    File file = new File(localFileDir, "infos.xml");

    modifyInfoXml(context, file);
  }
}
