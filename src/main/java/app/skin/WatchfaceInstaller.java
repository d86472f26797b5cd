/*
 * Downloads two watch-face files into a freshly cleared folder under the app's external files
 * directory and writes an info XML to a caller-supplied content Uri. installSkin checks its input,
 * broadcasts a start action and stores the source and target Uris in SkinManager. It then rebuilds
 * the folder and enqueues two DownloadRequests whose callbacks save the bytes and broadcast
 * completion actions or an error action. Last, it overwrites the XML at parentUri from a raw
 * resource, setting a timestamp and the app's name. The single instance keeps the XML factories
 * created once in its constructor.
 */
package app.skin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.ralrenia.miband4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

public class WatchfaceInstaller {

  /**
   * Set by the first getInstance call; later calls get this same object.
   */
  private static volatile WatchfaceInstaller instance;
  private final DocumentBuilderFactory documentBuilderFactory;
  private final TransformerFactory transformerFactory;

  /**
   * Both factories are built once and shared by every modifyInfoXml call.
   */
  private WatchfaceInstaller() {
    documentBuilderFactory = DocumentBuilderFactory.newInstance();
    transformerFactory = TransformerFactory.newInstance();
  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized WatchfaceInstaller getInstance() {
    if (instance == null) {
      synchronized (WatchfaceInstaller.class) {
        if (instance == null) {
          instance = new WatchfaceInstaller();
        }
      }
    }
    return instance;
  }

  /**
   * Success callback for the first download. The file name is SkinManager's fallback name plus the
   * extension of the URL's last path segment, without the query. For example, ".../a.bin?x=1"
   * gives the fallback name plus ".bin". A file with that name is deleted first, and the delete
   * result is logged.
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

      // The completion action differs from the one LocalWatchfaceInstaller uses, so receivers can
      // tell the two install paths apart; the extra holds the saved file's absolute path.
      Intent finishIntent = new Intent("com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P1");
      finishIntent.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED",
          resultFile.getAbsolutePath());
      context.sendBroadcast(finishIntent);

    } catch (IOException e) {

      // A failed write reuses the download error action and its "dm_2" message extra.
      Intent intent = new Intent("com.ralrenia.miband4cl2");
      intent.putExtra("dm_2", e.getMessage());
      context.sendBroadcast(intent);
    }
  }

  /**
   * Error callback for the first download; it sends the exception message under "dm_2".
   */
  private static void notifyFirstError(Context context, DownloadException e) {
    Intent errorIntent = new Intent("com.ralrenia.miband4cl2");
    errorIntent.putExtra("dm_2", e.getMessage());
    context.sendBroadcast(errorIntent);
  }

  /**
   * Works like saveFirstFile, but completion uses the P2 action, so the second file's path can be
   * told apart from the first.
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
          new Intent("com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P2");
      finishIntent.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED", resultFile.getAbsolutePath());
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
  private void modifyInfoXml(Context context, Uri parentUri) {
    // Returns without any broadcast or log when the Uri or context is null.
    if (parentUri == null
        || context == null
        || documentBuilderFactory == null
        || transformerFactory == null) {
      return;
    }

    try {
      // There is no existence check here, unlike the File-based variant, so the target at
      // parentUri is rewritten on every call.
      InputStream inputStream = context.getResources().openRawResource(R.raw.infos);

      Document document =
          documentBuilderFactory.newDocumentBuilder().parse(inputStream);

      if (document != null) {
        // 修改 time_stamp
        NodeList timeStampNodes = document.getElementsByTagName("time_stamp");
        // Only the first time_stamp element is set, to the current epoch milliseconds; a document
        // without the tag keeps going.
        if (timeStampNodes != null && timeStampNodes.getLength() > 0) {
          timeStampNodes.item(0).setTextContent(System.currentTimeMillis() + "");
        }
        // 修改 name
        NodeList nameNodes = document.getElementsByTagName("name");
        if (nameNodes != null && nameNodes.getLength() > 0) {
          // The first name element gets the app_mapp string.
          nameNodes.item(0).setTextContent(context.getString(R.string.app_mapp) + "");
        }
        // 将修改后的内容写回到文件
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(document);

        // Mode "rwt" opens for writing and truncates, so shorter new XML leaves none of the old
        // bytes at the end.
        OutputStream outputStream =
            context.getContentResolver().openOutputStream(parentUri, "rwt");

        StreamResult result = new StreamResult(outputStream);

        // Closed once written, so the descriptor is released and the whole XML reaches the file.
        try (outputStream) {
          transformer.transform(source, result);
        }

        DebugLogger.getInstance().log("file: " + parentUri);
      }
    } catch (Resources.NotFoundException | TransformerException | IOException | SAXException | ParserConfigurationException e) {
      // Every listed failure is only logged, and installSkin goes on as if the XML were written.
      String ft = "error modifyInfoXmlToTargetApp" + e.getMessage();
      DebugLogger.getInstance().logError(ft);
    }
  }

  /**
   * Install skin
   */
  public void installSkin(Context context, Uri parentUri, String secondFileSourceUrl,
      Uri targetUri, String firstFileSourceUrl, Uri sourceUri) {
    // A null context or an empty first URL ends the call before the start broadcast or any change
    // to SkinManager.
    if (context == null) return;

    if (!StringUtils.getInstance().isNotEmpty(firstFileSourceUrl)) {
      return;
    }

    // The start broadcast goes out before the Uris are stored or any file work begins.
    context.sendBroadcast(new Intent("com.ralrenia.miband4cl1"));

    // save uris
    SkinManager.getInstance().setSourceUri(sourceUri);
    // SkinManager keeps these Uris for later readers; the values are replaced on every install.
    SkinManager.getInstance().setTargetUri(targetUri);

    // The key is read from remote config on first use. Only the first URL is resolved with it; the
    // second URL is enqueued unchanged.
    String key = SkinManager.getInstance().getDcrKey();
    // create url
    String firstFileUrl =
        PathResolver.getInstance().resolve(firstFileSourceUrl, key);

    // Unlike the local variant, the path is used exactly as returned, with no package-name
    // replacement.
    String localFolderPath =
        context
            .getExternalFilesDir("watch_skin_local/" + SkinManager.localFolderName)
            .getAbsolutePath();

    File localFolderFile = new File(localFolderPath);

    // clear folder if exists
    FileUtils.getInstance().deleteRecursively(localFolderFile);

    // After the recursive delete this usually recreates the folder. If the delete failed, the
    // leftover folder is reused.
    if (!localFolderFile.exists()) {
      boolean isCreateFolder = localFolderFile.mkdirs();
      DebugLogger.getInstance().log("isCreateFolder:" + isCreateFolder);
    }

    // The callback captures the resolved URL, so the saved name's extension comes from it, not
    // from firstFileSourceUrl.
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

    // Both requests go to the queue of the application context, the first one enqueued first.
    DownloadQueue.getInstance(context.getApplicationContext()).enqueue(firstRequest);
    DownloadQueue.getInstance(context.getApplicationContext()).enqueue(secondRequest);

    // The XML goes to parentUri, not to the local download folder.
    modifyInfoXml(context, parentUri);
  }
}
