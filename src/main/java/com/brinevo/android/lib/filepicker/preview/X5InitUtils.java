/*
 * Prepares the X5 browser core of the TBS SDK (QbSdk) so that the file in
 * FilePickerConfig.previewFilePath can be shown through QbSdk.openFileReader, and opens that file
 * even when setup fails. initX5 shows a loading dialog and starts preparation only once, on a
 * worker thread. The worker fills app_tbs/core_share from the bundled asset zip when it is empty,
 * then calls QbSdk.initX5Environment. Static flags (initializing, initSuccess, initFailed) and the
 * stored pendingCallback are shared by every call. They decide whether a later call waits,
 * succeeds at once, or goes straight to opening the file, which downloads http paths or copies
 * local ones first.
 */
package com.brinevo.android.lib.filepicker.preview;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.utils.FileUtil;
import com.brinevo.android.lib.filepicker.FilePickerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class X5InitUtils {
     /**
      * Bound to the main looper, so code running on the worker thread can post the reader and
      * toasts back to the UI thread.
      */
     private static Handler mainHandler=new Handler(Looper.getMainLooper());
     /**
      * Set when either the core files or the X5 environment fail, and never cleared here, so every
      * later initX5 call skips initialization and opens the file directly.
      */
     private static boolean initFailed=false;
     /**
      * Re-runs initX5 with the callback stored by the last call that has not yet finished.
      */
     static void reinit(Activity activity){
          initX5(activity,pendingCallback);
     }
     /**
      * Reports the outcome of prepareCoreFiles; both methods are invoked on the worker thread that
      * initInBackground starts.
      */
     interface InitCallback{
          void onFailure();
          void onSuccess();
     }
     /**
      * Once true, later initX5 calls run their callback at once without showing a dialog.
      */
     private static boolean initSuccess=false;

     /**
      * The result callback is empty, so failures to open are not reported. If the JSON put throws,
      * menuData falls back to the empty object "{}".
      */
     private static void openFileReader(Context context,String path){
          HashMap<String, String> params = new HashMap<>();
          params.put("local","true");
          JSONObject jsonObject=new JSONObject();
          try {
               jsonObject.put("pkgName",context.getApplicationContext().getPackageName());

          } catch (JSONException e) {
               e.printStackTrace();
          }
          params.put("menuData",jsonObject.toString());
          QbSdk.getMiniQBVersion(context);
          QbSdk.openFileReader(context, path, params, new ValueCallback<String>() {
               @Override
               public void onReceiveValue(String s) {
               }
          });
     }
     /**
      * True from the start of preparation until onViewInitFinished. On the core-file failure path
      * it stays true, but initFailed is then set and is checked first.
      */
     public static boolean initializing=false;
     /**
      * Only the most recent caller is notified: a second call made during initialization
      * overwrites the first caller's callback.
      */
     static InitSuccessCallback pendingCallback;
     public static void initX5(final Activity activity, final InitSuccessCallback callback) {
          if(initFailed){
               LoadingDialog.show(activity,"数据加载中");
               openLocalOrDownloadedFile(activity);
               return;
          }

          if(initSuccess){
               callback.onSuccess();
               return;
          }
          // Stored before the initializing check, so a call arriving mid-initialization still
          // replaces the callback that will be notified.
          pendingCallback =callback;
          if(initializing){
               LoadingDialog.show(activity,"阅读器初始化中...");
               return;
          }else{
               LoadingDialog.show(activity,"阅读器初始化中...");
          }
          initializing=true;
          // Runs on the calling thread before the worker starts, so the SDK never sees a download
          // config without an installed private core.
          deleteStaleConfig(activity);
          initInBackground(activity, new InitCallback(){
               @Override
               public void onFailure(){
                    Log.e("X5InitUtils","8");
                    openLocalOrDownloadedFile(activity);
                    // Set after the fallback has been started, so any later initX5 call goes
                    // straight to the fallback.
                    initFailed=true;
               }
               @Override
               public void onSuccess(){
                    // These settings are applied before initX5Environment, and
                    // setDownloadWithoutWifi lets the SDK fetch a core over any network.
                    HashMap map=new HashMap();
                    map.put("use_speedy_classloader",true);
                    map.put("use_dexloader_service",true);
                    QbSdk.initTbsSettings(map);
                    QbSdk.setDownloadWithoutWifi(true);
                    QbSdk.initX5Environment(activity, new QbSdk.PreInitCallback(){
                         @Override
                         public void onViewInitFinished(boolean success){
                              // Cleared before the branch so both outcomes end the in-progress
                              // state.
                              initializing=false;
                              if(success){
                                   initSuccess=true;
                                   if(X5InitUtils.pendingCallback !=null){
                                        pendingCallback.onSuccess();
                                   }
                                   LoadingDialog.dismiss();
                              }else{
                                   openLocalOrDownloadedFile(activity);
                                   initFailed=true;
                              }
                              // Cleared on both outcomes, so the callback is delivered at most
                              // once.
                              pendingCallback =null;
                         }
                         @Override
                         public void onCoreInitFinished(){}
                    });
               }
          });
     }
     private static void openLocalOrDownloadedFile(final Activity activity){

          // Any path starting with "http" (which includes "https") is downloaded with
          // FileDownloader; every other path is read as a local file.
          String path=FilePickerConfig.previewFilePath;
          if(path.startsWith("http")){
               FileDownloader.download(path, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSuccess(File file) {
                         openFileReader(activity,file.getPath());
                         LoadingDialog.dismiss();
                    }
                    @Override
                    public void onFailure(String message) {
                         // A null failure message is replaced with a fixed text so the toast
                         // always has something to show.
                         if(message==null){
                              message="文件下载失败，请重新打开界面";
                         }
                         LoadingDialog.dismiss();
                         Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                    }
               });
          }else{
               FileInputStream fis = null;
               FileOutputStream fos = null;
               File file=new File(path);
               // local files are copied into the download directory before opening, over any earlier
               // copy of the same name, unless the file already is that copy
               final String desFile=FileDownloader.getDownloadDir().getPath()+File.separator+file.getName();
               try {
                    File desFileCopy=new File(desFile);
                    // Compares canonical paths so a file that already lives in the download
                    // directory is not copied onto itself. Opening a FileOutputStream on it would
                    // truncate it before it is read.
                    if(!desFileCopy.getCanonicalPath().equals(file.getCanonicalPath())){
                         fis = new FileInputStream(file);
                         fos = new FileOutputStream(desFile);
                         int count = 0;
                         byte[] buffer = new byte[8092];
                         // Writes only the count bytes returned by each read and stops when read
                         // returns -1 at end of file.
                         while(true){
                              count = fis.read(buffer);
                              if(count==-1){
                                   break;
                              }
                              fos.write(buffer, 0, count);
                         }
                    }
                    // Posted to the main thread because this method can be reached from the worker
                    // thread through InitCallback.onFailure.
                    mainHandler.post(new Runnable() {
                         @Override
                         public void run() {
                              openFileReader(activity,desFile);
                         }
                    });
               }catch(Exception e){
                    // Any failure, such as a missing source file or an I/O error, shows a toast on
                    // the main thread and never opens the reader.
                    showToastOnMain(activity,"文件打开失败,点击重试");
               } finally{
                    // Both streams are closed; exceptions from close are ignored.
                    try {
                         if(fis!=null){
                              fis.close();
                         }
                         if(fos!=null){
                              fos.close();
                         }
                    } catch (Exception e2) {
                    }
               }
               LoadingDialog.dismiss();
          }
     }
     /**
      * Dismisses the loading dialog and shows the toast on the main thread, so it can be called
      * from any thread.
      */
     private static void showToastOnMain(final Activity activity, final String message){
          mainHandler.post(new Runnable() {
               @Override
               public void run() {
                    LoadingDialog.dismiss();
                    Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
               }
          });
     }
     /**
      * Starts a new thread on each call; initX5's initializing flag keeps this to one run at a
      * time.
      */
     private static void initInBackground(final Activity activity, final InitCallback callback) {
          new Thread(new Runnable() {
               public void run() {
                    prepareCoreFiles(activity, callback);
               }
          }).start();
     }
     // Makes sure the shared X5 core exists, extracting the bundled zip from assets if needed
     private static void prepareCoreFiles(Activity activity, InitCallback callback) {
          String coreShareDirPath;
          File cacheDir = activity.getCacheDir();
          if(cacheDir==null){
               callback.onFailure();
               return;
          }
          // Paths are built from the parent of the cache directory, the app's data directory. For
          // example, a cache of /data/data/pkg/cache gives /data/data/pkg/app_tbs/core_share.
          String tbsDirPath=cacheDir.getParent()+ File.separator+"app_tbs";
          ensureDirectory(tbsDirPath);
          coreShareDirPath=tbsDirPath+File.separator+"core_share";
          // ensureDirectory creates only the last path level, so app_tbs has to be made before
          // core_share.
          ensureDirectory(coreShareDirPath);
          File coreShareDir = new File(coreShareDirPath);
          // Any non-empty core_share counts as ready without checking its contents. Only an empty
          // one triggers clearing and extraction from assets.
          if (coreShareDir.isDirectory() && coreShareDir.listFiles().length>0) {
               callback.onSuccess();
          }else{
               // Leftovers from an earlier core are removed before the new one is extracted.
               clearOldTbsFiles(activity);
               boolean success=extractAssetZip("x5_32.zip",coreShareDirPath,activity);
               if(success){
                    callback.onSuccess();
               }else{
                    callback.onFailure();
               }
          }
     }
     /**
      * All of these sit next to the cache directory. In the databases directory only the TBS files
      * (names starting with "tbs") go; the app's own databases stay.
      */
     private static void clearOldTbsFiles(Activity activity){
          File cacheDir= activity.getCacheDir();
          String corePrivateDirPath=cacheDir.getParent()+File.separator+"app_tbs"+File.separator+"core_private";
          File corePrivateDir = new File(corePrivateDirPath);
          if (corePrivateDir.exists()) {
               deleteRecursively(corePrivateDir);
          }
          String shareDirPath = cacheDir.getParent()+File.separator+"app_tbs"+File.separator+"share";
          File shareDir = new File(shareDirPath);
          if (shareDir.exists()) {
               deleteRecursively(shareDir);
          }
          String coreShare64DirPath=cacheDir.getParent()+File.separator+"app_tbs_64";
          File coreShareFileDir64=new File(coreShare64DirPath);
          if(coreShareFileDir64.exists()){
               deleteRecursively(coreShareFileDir64);
          }
          String databasesDir = cacheDir.getParent()+File.separator+"databases";
          File[] tbsDatabases = new File(databasesDir).listFiles();
          if (tbsDatabases != null) {
               for (File entry : tbsDatabases) {
                    // Prefix match only: a database file is removed when its name begins with
                    // "tbs", whatever follows.
                    if (entry.getName().startsWith("tbs")) {
                         deleteRecursively(entry);
                    }
               }
          }
     }
     // Drops the TBS download config when no private core has been installed
     private static void deleteStaleConfig(Activity activity){
          File cacheDir= activity.getCacheDir();
          // The config file is deleted only when core_private/x5.tbs is absent; when that file
          // exists, nothing is touched.
          String tempX5Path=cacheDir.getParent()+ File.separator+"app_tbs"+File.separator+"core_private"+File.separator+"x5.tbs";
          File tempX5=new File(tempX5Path);
          if(!tempX5.exists()){
               String filePath = cacheDir.getParent()+File.separator+"shared_prefs" +File.separator+"tbs_download_config.xml";
               File f=new File(filePath);
               if(f.exists()){
                    f.delete();
               }
          }
     }
     /**
      * Depth first: children are deleted before their directory. A plain file has no listing, so
      * it is deleted directly. Only the top-level delete's result is returned; failures on
      * children are ignored.
      */
     private static boolean deleteRecursively(File directory) {
          File[] files = directory.listFiles();
          if (files != null) {
               for (File file : files) {
                    deleteRecursively(file);
               }
          }
          return directory.delete();
     }
     private static void ensureDirectory(String path){
          File dir=new File(path);
          if(!dir.exists()){
               new File(path).mkdir();
          }
     }

     /**
      * Supplied by callers of initX5 and run once the reader is ready.
      */
     public interface InitSuccessCallback{
          void onSuccess();
     }
     /**
      * Copies the asset to the cache directory under the same name, then passes that copy and
      * unzipPath to FileUtil.a. Returns true only when that call returns true; any exception,
      * including a missing asset from manager.open, yields false.
      */
     private static boolean extractAssetZip(String AssetZipName, String unzipPath, Activity activity) {
          InputStream inputStream = null;
          FileOutputStream out=null;
          try {
               File cacheDir = activity.getCacheDir();
               if(cacheDir==null){
                    return false;
               }
               String cachePath=cacheDir.getPath();
               String tbsShareZtPath=cachePath+ File.separator+AssetZipName;

               File tbsZtFile=new File(tbsShareZtPath);
               // An existing copy of the zip skips the copy; it is still unzipped, since the core
               // directory is empty whenever this runs. A copy that won't unzip is copied afresh.
               if(tbsZtFile.exists() && FileUtil.a(tbsZtFile,new File(unzipPath))){
                    return true;
               }

               AssetManager manager = activity.getAssets();
               inputStream = manager.open(AssetZipName);
               File zipFile=new File(tbsShareZtPath);
               out= new FileOutputStream(zipFile);
               byte[] buffer = new byte[8192];
               int count=0;
               while(true){
                    count = inputStream.read(buffer);
                    if(count==-1){
                         break;
                    }
                    out.write(buffer, 0, count);
               }
               // A false result here falls through to the final return false, so prepareCoreFiles
               // reports failure.
               boolean success=FileUtil.a(zipFile,new File(unzipPath));
               if(success){
                    return true;
               }
          } catch (IOException e) {
               e.printStackTrace();
          }catch (Exception e1) {
               e1.printStackTrace();
          }finally {
               try {
                    if(inputStream!=null){
                         inputStream.close();
                    }
                    if(out!=null){
                         out.close();
                    }
               } catch (Exception e2) {
               }
          }
          return false;
     }

}
