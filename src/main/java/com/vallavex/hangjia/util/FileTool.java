/*
 * Reads, writes and ages text and image cache files kept in the app's internal cache directory, in
 * a cache folder on external storage, or in a private "data" directory. A cache location (0
 * internal, any other value external) and a file type (0 text, 1 image) pick the directory through
 * getCacheDirPath. The type also chooses between UTF-8 string I/O and Bitmap I/O. checkFileCache,
 * writeFileCache, getCacheFilePathName and getUpdatedFileCache all derive the same file name from
 * a URL. Those that check age compare the file's modification time with an hour limit, then either
 * use the stored copy or download through CommonTool. A download is written back only when
 * isWriteCacheForJsonData accepts it.
 */
package com.vallavex.hangjia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.thirdpartylogin.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTool {
    /**
     * 取得文件缓存的最后一次修改时间，如果该文件不存在或cacheLocation参数值不对，那么返回0
     * @param cacheLocation:指定读取读取缓存文件的位置
     * @param fileName:指定文件名
     * @param context:调用者的上下文实例
     * @param filetype：缓存文件类型，0-非图片类型文件，1-图片类型文件
     * @return 最后一次修改时间(毫秒)
     */
    public static long readFileLastModifiedTime(int cacheLocation,String fileName,Context context,int filetype) {
        // Starts at 0, so a null directory gives 0. Because File.lastModified also returns 0 for a
        // file that does not exist, callers cannot tell a missing file from a missing directory.
        // getCacheFile treats every location other than 0 as external storage.
        long fileCT = 0L;
        File f = getCacheFile(cacheLocation, fileName, context,filetype);
        if(f != null)
            fileCT =  f.lastModified();
        return fileCT;
    }
    
    /**
     * 获得文件缓存的根路径
     * 文件缓存可能有两种情况：存放在手机Rom中的缓存文件夹或者SD卡
     * @param cacheLocation:0-存放在手机Rom中的缓存文件夹,1-SD卡
     * @param filetype:缓存的数据类型，0-非图片类型文件，1-图片类型文件
     * @param context：调用者的上下文实例
     * @return：如果参数值不对，那么返回null
     */
    public static File getCacheDirPath(int cacheLocation,int filetype,Context context) {
        // Location 0 ignores filetype and returns the internal cache directory, which is why
        // callers pass -1 there. Location 1 builds a path under external storage from the
        // appSDDataRootDir resource and the package name. Type 0 ends in "/cache/", and type 1
        // appends the appSDDataImageCacheDir resource after "/cache". Any other location, or any
        // other type with location 1, falls through to null. The directory is only named here,
        // never created.
        switch (cacheLocation) {
            case 0:
                 return context.getCacheDir();
            case 1:
                switch (filetype) {
                    case 0:
                        StringBuffer sbFilePath = new StringBuffer("");
                        sbFilePath.append(context.getString(R.string.appSDDataRootDir));
                        sbFilePath.append(context.getPackageName());
                        sbFilePath.append("/cache/");
                        return new File(Environment.getExternalStorageDirectory(),sbFilePath.toString());
                    case 1:
                        sbFilePath = new StringBuffer("");
                        sbFilePath.append(context.getString(R.string.appSDDataRootDir));
                        sbFilePath.append(context.getPackageName());
                        sbFilePath.append("/cache");
                        sbFilePath.append(context.getString(R.string.appSDDataImageCacheDir));
                        return new File(Environment.getExternalStorageDirectory(),sbFilePath.toString());
                }
                break;
        }
        return null;
    }
    
    /**
     * 根据传入文件名，取得一个文件缓存对象（并不是返回文件的真实内容）
     * @param cacheLocation:0-手机Rom中的缓存文件,1-SD中的缓存文件
     * @param fileName:缓存文件名
     * @param context:调用者的上下文实例
     * @param filetype:缓存文件的类型，0-非图片类型（如文本），1-图片类型
     * @return：如果缓存文件夹不存在，那么返回null
     */
    public static File getCacheFile(int cacheLocation,
                                     String fileName,
                                     Context context,
                                     int filetype){
        // Any cacheLocation other than 0, not just 1, goes to the external-storage lookup. That
        // lookup also returns null when the card is not mounted.
        return  (cacheLocation == 0) ? getFileFromAppRomCache(fileName, context):
            getSDCardFile(fileName, context, filetype);
            
    }
    
    /**
     * 根据传入文件名，返回文件的真实内容（文本文件:返回一个字符串，图片文件：返回一个Bitmap对象）
     * @param fileName:缓存文件名
     * @param context:调度者上下文实例
     * @param filetype:缓存文件的类型，0-文本类型，1-图片类型
     * @return：如果文件不存在，返回null
     */
    public static Object readSDCardFile(String fileName,Context context,int filetype) {
        // Returns null when external storage is not mounted, when the directory for this type is
        // missing, or when filetype is neither 0 nor 1. A missing file inside an existing
        // directory also ends in null, through the read helpers.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = getCacheDirPath(1, filetype, context);
            if(fileDir != null && fileDir.exists()) {
                StringBuffer sbFilePath = new StringBuffer("");
                sbFilePath.append(fileDir.getAbsolutePath());
                sbFilePath.append("/");
                sbFilePath.append(fileName);
                switch (filetype) {
                    case 0:
                        return readTextFile2String(new File(sbFilePath.toString()), "utf-8");
                    case 1:
                        return readImageFile2Bitmap(new File(sbFilePath.toString()));
                }
            }
         }
        return null;
    }
    
    /**
     * 根据传入文件名，取得一个文件缓存对象（并不是返回文件的真实内容）
     * @param fileName:缓存文件名
     * @param context:调用者的上下文实例
     * @param filetype:缓存文件的类型，0-非图片类型（如文本），1-图片类型
     * @return：如果SD卡未挂载或缓存文件夹不存在，那么返回null
     */
    public static File getSDCardFile(String fileName,Context context,int filetype) {
        // Only resolves a path. The returned File may not exist, and callers check exists() before
        // reading it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = getCacheDirPath(1,filetype,context);
            if(fileDir != null && fileDir.exists() ) {
                    StringBuffer sbFilePath = new StringBuffer("");
                    sbFilePath.append(fileDir.getAbsolutePath());
                    sbFilePath.append("/");
                    sbFilePath.append(fileName);
                    return new File(sbFilePath.toString());
            }
        }
        return null;
    } 
    
    /**
     * 根据指定的文件名，把传入的文件内容写到手机SD中的缓存文件
     * @param fileName:缓存文件名
     * @param fileContent：文件内容（如果是文本文件，那么传入的fileContent值是字符串，如果是图片文件，那么传入一个Bitmap对象）
     * @param context：调用者上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     */
    public static void writeFile2SDCard(String fileName,Object fileContent,Context context,int filetype) {
        // Unlike the read side, this creates a missing directory with mkdirs, so the first write
        // builds the folder tree. A failed mkdirs is logged and the write is dropped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = getCacheDirPath(1,filetype,context);
            if(fileDir != null && !fileDir.exists()) {
                boolean flag = fileDir.mkdirs();
                if(!flag) {
                    Log.e(FileTool.class.getName(), "Create App SD Data Dir Failed!!!");
                    return;
                }
            }
            if(fileDir != null && fileDir.exists()) {
                StringBuffer sbFilePath = new StringBuffer("");
                sbFilePath.append(fileDir.getAbsolutePath());
                sbFilePath.append("/");
                sbFilePath.append(fileName);
                // fileContent is cast by type, so a non-String for type 0 or a non-Bitmap for type
                // 1 throws ClassCastException. Other type values get a null directory and write
                // nothing.
                switch (filetype) {
                    case 0:
                        writeString2TextFile(new File(sbFilePath.toString()), (String)fileContent, "utf-8");
                        break;
                    case 1:
                        writeBitmap2ImageFile(new File(sbFilePath.toString()), (Bitmap)fileContent);
                        break;
                }
            }
         }
    }
    
    /**
     * 根据传入文件名，返回文件的真实内容（文本文件:返回一个字符串，图片文件：返回一个Bitmap对象）
     * @param fileName:文件名
     * @param context:调度者上下文实例
     * @param filetype:文件的类型，0-文本类型，1-图片类型
     * @return：如果文件不存在，返回null
     */
    public static Object readFileFromAppRomDataDir(String fileName,Context context,int filetype) {
        // Context.getDir creates the private "data" directory when it is absent, so this check
        // normally passes and any failure comes from the file itself.
        File fileDir = context.getDir("data", Context.MODE_PRIVATE);
        if(fileDir != null && fileDir.exists()) {
            StringBuffer sbFilePath = new StringBuffer("");
            sbFilePath.append(fileDir.getAbsolutePath());
            sbFilePath.append("/");
            sbFilePath.append(fileName);
            switch (filetype) {
                case 0:
                    return readTextFile2String(new File(sbFilePath.toString()), "utf-8");
                case 1:
                    return readImageFile2Bitmap(new File(sbFilePath.toString()));
            }
        }
        return null;
    }
    
    /**
     * 根据传入文件名，取得一个文本文件的文件对象
     * @param fileName:文件名
     * @param context:调用者的上下文实例
     * @return：如果data文件夹不存在，那么返回null
     */
    public static File getTextFileFromAppDataDir(String fileName,Context context) {
        // Returns a path whether or not the file exists. The name is not checked for being text,
        // so any file in the directory can be addressed.
        File fileDir = context.getDir("data", Context.MODE_PRIVATE);
        if(fileDir != null && fileDir.exists()) {
            StringBuffer sbFilePath = new StringBuffer("");
            sbFilePath.append(fileDir.getAbsolutePath());
            sbFilePath.append("/");
            sbFilePath.append(fileName);
            return new File(sbFilePath.toString());
        }
        return null;
    }
    
    /**
     * 根据指定的文件名，把传入的文件内容写到应用的data文件夹
     * @param fileName:文件名
     * @param fileContent：文件内容（如果是文本文件，那么传入的fileContent值是字符串，如果是图片文件，那么传入一个Bitmap对象）
     * @param activity：调用者上下文实例
     * @param filetype：文件的类型，0-文本类型，1-图片类型
     */
    public static void writeFile2AppDataDir(String fileName,Object fileContent,Activity activity,int filetype) {
        // getDir already creates the directory, so the mkdirs branch only runs if it is still
        // absent. The Activity is used only as a Context.
        File fileDir = activity.getDir("data", Context.MODE_PRIVATE);
        if(fileDir != null && !fileDir.exists()) {
            boolean flag = fileDir.mkdirs();
            if(!flag) {
                Log.e(CommonTool.class.getName(), "Create App Data Dir Failed!!!");
                return;
            }
        }
        if(fileDir != null && fileDir.exists()) {
            StringBuffer sbFilePath = new StringBuffer("");
            sbFilePath.append(fileDir.getAbsolutePath());
            sbFilePath.append("/");
            sbFilePath.append(fileName);
            // Same cast rules as writeFile2SDCard: a String for type 0, a Bitmap for type 1. Any
            // other type matches no case and writes nothing.
            switch (filetype) {
                case 0:
                    writeString2TextFile(new File(sbFilePath.toString()), (String)fileContent, "utf-8");
                    break;
                case 1:
                    writeBitmap2ImageFile(new File(sbFilePath.toString()), (Bitmap)fileContent);
                    break;
            }
        }
    }
    
    /**
     * 根据传入文件名，返回文件的真实内容（文本文件:返回一个字符串，图片文件：返回一个Bitmap对象，出错或不存在返回null）
     * @param fileName:缓存文件名
     * @param context:调度者上下文实例
     * @param filetype:缓存文件的类型，0-文本类型，1-图片类型
     * @return：如果文件不存在，返回null
     */
    public static Object readFileFromAppRomCacheDir(String fileName,Context context,int filetype) {
            // Passes -1 as the type because location 0 ignores it. The type still chooses between
            // the text and image readers, and any value but 0 or 1 returns null.
            File fileDir = getCacheDirPath(0,-1,context);
            if(fileDir != null && fileDir.exists()) {
                StringBuffer sbFilePath = new StringBuffer("");
                sbFilePath.append(fileDir.getAbsolutePath());
                sbFilePath.append("/");
                sbFilePath.append(fileName);
                switch (filetype) {
                    case 0:
                        return readTextFile2String(new File(sbFilePath.toString()), "utf-8");
                    case 1:
                        return readImageFile2Bitmap(new File(sbFilePath.toString()));
                }
            }
        return null;
    }
    
    /**
     * 根据传入文件名，取得一个缓存文件的文件对象
     * @param fileName:缓存文件名
     * @param context:调用者的上下文实例
     * @return：如果缓存文件夹不存在，那么返回null
     */
    public static File getFileFromAppRomCache(String fileName,Context context) {
            // Builds the same path as readFileFromAppRomCacheDir but returns the File without
            // reading it. getCacheFile routes location 0 here.
            File fileDir = getCacheDirPath(0,-1,context);
            if(fileDir != null && fileDir.exists()) {
                StringBuffer sbFilePath = new StringBuffer("");
                sbFilePath.append(fileDir.getAbsolutePath());
                sbFilePath.append("/");
                sbFilePath.append(fileName);
                 return new File(sbFilePath.toString());        
            }
        return null;
    }
    
    /**
     * 根据指定的文件名，把传入的文件内容写到手机Rom中的缓存文件夹
     * 你可以使用write2CacheFile方法来代替此方法
     * @param fileName:缓存文件名
     * @param fileContent：文件内容（如果是文本文件，那么传入的fileContent值是字符串，如果是图片文件，那么传入一个Bitmap对象）
     * @param context：调用者上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     */
    public static void writeFile2AppRomCache(String fileName,Object fileContent,Context context,int filetype) {
       // Creates the internal cache directory when it is absent. Content is cast by type as in
       // writeFile2SDCard.
       File fileDir = getCacheDirPath(0,-1,context);
       if(fileDir != null && !fileDir.exists()) {
           boolean flag = fileDir.mkdirs();
           if(!flag) {
               Log.e(FileTool.class.getName(), "Create App Cache Dir Failed!!!");
               return;
           }
       }
       if(fileDir != null && fileDir.exists()) {
           StringBuffer sbFilePath = new StringBuffer("");
           sbFilePath.append(fileDir.getAbsolutePath());
           sbFilePath.append("/");
           sbFilePath.append(fileName);
           switch (filetype) {
               case 0:
                   writeString2TextFile(new File(sbFilePath.toString()), (String)fileContent, "utf-8");
                   break;
               case 1:
                   writeBitmap2ImageFile(new File(sbFilePath.toString()), (Bitmap)fileContent);
                   break;
           }
       }
    }
    
    /**
     * 将指定的文件缓存成文件
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param fileName：缓存文件名
     * @param fileContent：文件内容（如果是文本文件，那么传入的fileContent值是字符串，如果是图片文件，那么传入一个Bitmap对象）
     * @param context：上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     */
    public static void write2CacheFile(int cacheLocation,String fileName,Object fileContent,Context context,int filetype) {
        // Any nonzero location, not only 1, writes to external storage. This matches getCacheFile
        // and readCacheFile, so the same location value finds the file again.
        if(cacheLocation == 0) 
            writeFile2AppRomCache(fileName, fileContent, context,filetype);
        else
            writeFile2SDCard(fileName, fileContent, context,filetype);
    }
    
    /**
     * 读文件缓存
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param fileName：缓存文件名
     * @param context：上下文实例
     * @param filetype：缓存的数据类型，0-非图片类型文件，1-图片类型文件
     * @return 如果是文本文件，返回一个String，如果是图片，返回一个Bitmap
     */
    public static Object readCacheFile(int cacheLocation,String fileName,Context context,int filetype) {
        // Text comes back as a String and images as a Bitmap, so callers must cast by filetype.
        // Nonzero locations read from external storage.
        return (cacheLocation == 0) ? readFileFromAppRomCacheDir(fileName, context, filetype):
            readSDCardFile(fileName, context, filetype);
    }
    
    public static boolean checkFileCache(String url,int cacheHours,int cacheLocation,Context context,int filetype,int isReadCache) {
        // Passes no special file name, so the name is derived from the URL.
        return checkFileCache(url, cacheHours, cacheLocation, context, filetype, null, isReadCache);
    }
    
    public static boolean checkFileCache(String url,int cacheHours,int cacheLocation,Context context,int filetype) {
        // Defaults isReadCache to 1, so this form really checks the file's age.
        return checkFileCache(url, cacheHours, cacheLocation, context, filetype, null, 1);
    }
    
    /**
     * 校验缓存文件是否在有效期内，如果fileNameSpec为null，则根据url参数和filetype参数计算文件名，如果不为null，则把fileNameSpec参数当做文件名处理
     * @param url：用于计算MD5值，把此MD5值当做指定的缓存文件文件名
     * @param cacheHours：指定缓存文件有效期,如果cacheHours小于零，表示缓存失效
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param context：上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     * @param fileNameSpec：非常规文件名(第二级:fileNameSpec参数值) 
     * @return true:缓存未过期，false:缓存已过期
     */
    public static boolean checkFileCache(String url,int cacheHours,int cacheLocation,Context context,int filetype,String fileNameSpec,int isReadCache) {
        // Returns true only when isReadCache is 1, the cache file exists and its age is below the
        // limit. Every other path ends in false, including a null URL and isReadCache values other
        // than 0 and 1.
        if(url == null) return false;
        // The long literal makes the product long, so large hour counts do not overflow int; for
        // example, 24 hours gives 86,400,000 ms. A zero or negative hour count makes any file with
        // a past timestamp count as expired.
        long cacheTimeLong = cacheHours*3600000L;
        String fileName;
        // A caller-given fileNameSpec is used verbatim, with no suffix. Otherwise the name comes
        // from CommonTool.getMD5Str on the URL, and a null result stops the check.
        if (fileNameSpec == null) 
            fileName = CommonTool.getMD5Str(url);
        else 
            fileName = fileNameSpec;
        if(fileName != null) {
            if(fileNameSpec == null) {
                // Image names use the same suffix rule as getUpdatedFileCache and
                // getCacheFilePathName, so all of them name the same file for a URL.
                switch (filetype) {
                    case 0:
                        fileName += ".tmp";
                        break;
                    case 1:
                        // Example: a URL ending "photo.PNG" lowercases to end in "png", whose last
                        // index equals length minus 3, so the name gets ".png". A URL ending
                        // "photo.png?w=100" does not end in png and gets ".jpg". Type values other
                        // than 0 and 1 get no suffix.
                        if(url.toLowerCase().lastIndexOf("png") == url.length() - 3) 
                            fileName += ".png";
                        else 
                            fileName += ".jpg";
                        break;
                }
            }
              if (isReadCache == 1) {
                    // readFileLastModifiedTime resolves the same path again through getCacheFile,
                    // so both lookups must use the same location and type. Example: a file written
                    // 30 minutes ago with a 1-hour limit gives 1,800,000 < 3,600,000, so the
                    // result is true.
                    File cacheFile = getCacheFile(cacheLocation, fileName, context,filetype);
                    if(cacheFile != null && cacheFile.exists()) {
                        long fileCacheLMT = readFileLastModifiedTime(cacheLocation, fileName, context,filetype);
                        long curTimeLong  = System.currentTimeMillis();
                        return (curTimeLong - fileCacheLMT) < cacheTimeLong;
                    }
              }else if (isReadCache == 0) {
                   return false;
              }
        }
        return false;
    }
    
    public static void writeFileCache(String url,int cacheHours,int cacheLocation,Context context,int filetype) {
        // Always derives the file name from the URL.
        writeFileCache(url, cacheHours, cacheLocation, context, filetype, null);
    }
    
     /**
     * 校验缓存文件是否在有效期内，并根据需要写更新缓存，如果fileNameSpec为null，则根据url参数和filetype参数计算文件名，如果不为null，则把fileNameSpec参数当做文件名处理
     * @param url：用于计算MD5值，把此MD5值当做指定的缓存文件文件名
     * @param cacheHours：指定缓存文件有效期
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param context：上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     * @param fileNameSpec：非常规文件名(第二级) 
     */
    public static void writeFileCache(String url,int cacheHours,int cacheLocation,Context context,int filetype,String fileNameSpec) {
        // There are three outcomes. A fresh file is left alone. An expired or missing file is
        // downloaded again, and the download is written only if isWriteCacheForJsonData accepts
        // it. Nothing is returned, so a rejected download leaves any old file in place.
        if(url == null) return;
        long cacheTimeLong = cacheHours*3600000L;
        String fileName;
        if (fileNameSpec == null) 
            fileName = CommonTool.getMD5Str(url);
        else 
            fileName = fileNameSpec;
        Object fileContent = null;
        if(fileName != null) {
            if(fileNameSpec == null) {
                switch (filetype) {
                    case 0:
                        fileName += ".tmp";
                        break;
                    case 1:
                        if(url.toLowerCase().lastIndexOf("png") == url.length() - 3) 
                            fileName += ".png";
                        else 
                            fileName += ".jpg";
                        break;
                }
            }
            // A null File (directory missing or card unmounted) goes to the download branch. The
            // write then creates the directory when storage is available.
            File cacheFile = getCacheFile(cacheLocation, fileName, context,filetype);
         
             if(cacheFile != null  && cacheFile.exists()) {
                    long fileCacheLMT = readFileLastModifiedTime(cacheLocation, fileName, context,filetype);  
                    long curTimeLong  = System.currentTimeMillis();
                    // With cacheHours 0 the limit is 0, so any existing file with a past timestamp
                    // is refreshed on every call.
                    if(curTimeLong - fileCacheLMT >= cacheTimeLong) {
                            switch (filetype) {
                                case 0:
                                    // context is cast to Activity for the download helpers, so a
                                    // Context that is not an Activity throws ClassCastException
                                    // here.
                                    fileContent = CommonTool.getDataFromUrl(url, (Activity)context);
                                    break;
                                case 1:
                                    fileContent = CommonTool.getBitmapFromUrl(url, (Activity)context);
                                    break;
                         }
                            // As in getUpdatedFileCache, failed fetches are not written.
                            if (isWriteCacheForJsonData(fileContent, filetype)) {
                                write2CacheFile(cacheLocation, fileName, fileContent, context,filetype);
                            }
                      }
                 
              }else {
                      switch (filetype) {
                           case 0:
                               fileContent = CommonTool.getDataFromUrl(url, (Activity)context);
                               break;
                           case 1:
                               fileContent = CommonTool.getBitmapFromUrl(url, (Activity)context);
                               break;
                       }
                      if (isWriteCacheForJsonData(fileContent, filetype)) {
                          write2CacheFile(cacheLocation, fileName, fileContent, context,filetype);
                      }
                } 
            } 
     }
    
    
    /**
     * 取的经更新的文件缓存,注意：请在子线程中调用
     * @param url：用于计算MD5值，把此MD5值当做指定的缓存文件文件名
     * @param cacheDays：指定缓存文件有效期
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param context：上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     * @param isReadCache:是否读缓存 1-是,0-否
     * @return 如果是文本文件，返回一个String，如果是图片，返回一个Bitmap
     */
    public static Object getUpdatedFileCache(String url,int cacheDays,int cacheLocation,Context context,int filetype,int isReadCache) {
        // The cacheDays argument is passed on unchanged as the hour count, so 2 means two hours.
        // No special file name is used.
        return getUpdatedFileCache(url, cacheDays, cacheLocation, context, filetype, null,isReadCache);
    }
    
    /**
     * 获得指定参数的缓存文件的File实例
     * @param url：指定对应缓存文件URL链接，如果url为null,则返回null
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param context：上下文实例
     * @param filetype：缓存的数据类型，0-非图片类型文件，1-图片类型文件
     * @param fileNameSpec：非常规文件名(第二级) 如果此参数为null，那么用MD5编码URL和filetype参数共同确定文件名，如果非null，那么用此参数指定的文件名作为真正的缓存文件名来处理
     * @return 文件缓存对应的File实例(如果无法获得文件缓存的存放路径，那么返回null)
     */
    public static File getCacheFilePathName(String url,int cacheLocation,Context context,int filetype,String fileNameSpec) {
        // Uses the same naming rule as checkFileCache, so the returned File is the one those
        // methods read and write. The file may not exist yet. The result is null for a null URL, a
        // null derived name or an unavailable directory.
        if(url == null) return null;
        String fileName;
        if (fileNameSpec == null) 
            fileName = CommonTool.getMD5Str(url);
        else 
            fileName = fileNameSpec;
        if(fileName != null) {
            if(fileNameSpec == null) {
                switch (filetype) {
                    case 0:
                        fileName += ".tmp";
                        break;
                    case 1:
                        if(url.toLowerCase().lastIndexOf("png") == url.length() - 3) {
                        F.out("url-----------------"+url);
                            fileName += ".png";
                        }else 
                            fileName += ".jpg";
                        F.out("fileName-------"+fileName);
                        break;
                }
            }
            return getCacheFile(cacheLocation, fileName, context, filetype);
        }
        return null;
    }
    
    /**
     * 取的经更新的文件缓存,注意：请在子线程中调用
     * @param url：用于计算MD5值，把此MD5值当做指定的缓存文件文件名
     * @param cacheHours：指定缓存文件有效期
     * @param cacheLocation：缓存的文件位置：0-APP安装目录下的缓存文件夹,1-SD卡中的缓存文件夹
     * @param context：上下文实例
     * @param filetype：缓存文件的类型，0-文本类型，1-图片类型
     * @param fileNameSpec：非常规文件名(第二级:fileNameSpec参数值) 
     * @return 如果是文本文件，返回一个String，如果是图片，返回一个Bitmap
     */
    public static Object getUpdatedFileCache(String url,int cacheHours,int cacheLocation,Context context,int filetype,String fileNameSpec,int isReadCache) {
        // Returns what it obtained, not what it stored. A downloaded value rejected by
        // isWriteCacheForJsonData is still returned to the caller. isReadCache values other than 0
        // and 1 return null without touching the cache or the network.
        if(url == null) return null;
        long cacheTimeLong = cacheHours*3600000L;
        String fileName;
        if (fileNameSpec == null) 
            fileName = CommonTool.getMD5Str(url);
        else 
            fileName = fileNameSpec;
        if(fileName == null) return null;
        if(fileNameSpec == null) {
            switch (filetype) {
                case 0:
                    fileName += ".tmp";
                    break;
                case 1:
                    if(url.toLowerCase().lastIndexOf("png") == url.length() - 3) 
                        fileName += ".png";
                    else 
                        fileName += ".jpg";
                    break;
            }
        }
        Object fileContent = null;
        // On the read path, a fresh file is loaded from disk. An expired file is replaced by a new
        // download when that download is accepted. If the download is rejected, the stale file
        // stays on disk while the rejected value is returned.
        if (isReadCache == 1) {
                File cacheFile = getCacheFile(cacheLocation, fileName, context,filetype);
                if(cacheFile != null && cacheFile.exists()) {
                    long fileCacheLMT = readFileLastModifiedTime(cacheLocation, fileName, context,filetype);  
                    long curTimeLong  = System.currentTimeMillis();
                    if(curTimeLong - fileCacheLMT >= cacheTimeLong) {
                        switch (filetype) {
                            case 0:
                                fileContent = CommonTool.getDataFromUrl(url, (Activity)context);
                                break;
                            case 1:
                                fileContent = CommonTool.getBitmapFromUrl(url, (Activity)context);
                                break;
                        }
                       if (isWriteCacheForJsonData(fileContent, filetype)) {
                            write2CacheFile(cacheLocation, fileName, fileContent, context,filetype);
                       }
                    }else {
                            // readCacheFile can still yield null if the file cannot be read or
                            // decoded.
                            fileContent = readCacheFile(cacheLocation, fileName, context,filetype);
                    }
                }else {
                    switch (filetype) {
                        case 0:
                            fileContent = CommonTool.getDataFromUrl(url, (Activity)context);
                            break;
                        case 1:
                            fileContent = CommonTool.getBitmapFromUrl(url, (Activity)context);
                            break;
                    }
                    if (isWriteCacheForJsonData(fileContent, filetype)) {
                        write2CacheFile(cacheLocation, fileName, fileContent, context,filetype);
                    }
                }
        }else if (isReadCache == 0) {
            // isReadCache 0 skips the age check and always downloads. An accepted result is still
            // written, so later reads can use it.
            switch (filetype) {
                case 0:
                    fileContent = CommonTool.getDataFromUrl(url, (Activity)context);
                    break;
                case 1:
                    fileContent = CommonTool.getBitmapFromUrl(url, (Activity)context);
                    break;
            }
            if (isWriteCacheForJsonData(fileContent, filetype)) {
                write2CacheFile(cacheLocation, fileName, fileContent, context,filetype);
            }
        }
        return fileContent;
    }
    
    /**
     *  写文本数据到文本文件中
     * @param f：要写入的文件对象
     * @param fileContent：要写入的文本内容
     * @param encoding：写入fileContent的编码方式
     */
    public static void writeString2TextFile(File f,String fileContent,String encoding) {
        // Null content writes nothing and leaves any old file untouched. FileOutputStream
        // truncates an existing file, and the finally block closes the stream even when the write
        // fails. Errors are only logged.
        if(fileContent != null) {
            try {
                FileOutputStream osw = new FileOutputStream(f);
                try {
                    osw.write(fileContent.getBytes(encoding));
                } finally {
                    osw.close();
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(CommonTool.class.getName(), e.getMessage(), e);
                } catch (FileNotFoundException e) {
                    Log.e(CommonTool.class.getName(), e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(CommonTool.class.getName(), e.getMessage(), e);
                    }
        }
    }
    
    /**
     * 读取文本文件中的文本内容
     * @param f：文本文件对象
     * @param encoding:读取文本文件的编码方式
     * @return：返回文本文件的文本内容(字符串)
     */
    public static String readTextFile2String(File f,String encoding) {
        // Returns null when the file is missing or when any read or decoding step throws. The
        // whole file is read into memory before it becomes a String.
        String fileContent = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            byte[] fileByte = CommonTool.readStream(fis);
            fileContent = new String(fileByte, encoding);
        } catch (FileNotFoundException e) {
            Log.e(FileTool.class.getName(), e.getMessage(), e); 
        } catch (Exception e) {
            Log.e(FileTool.class.getName(), e.getMessage(), e);
        }
        return fileContent;
     }
    
    /**
     * 把bitmap保存成图片文件
     * @param f:要保存的图片文件对象
     * @param bitmap：要保存的Bitmap
     */
    public static void writeBitmap2ImageFile(File f,Bitmap bitmap) {
        if(bitmap != null && f != null) {
            try {
                // The format follows the file's extension. Names ending "png", as the cache
                // methods produce for PNG URLs, are saved as PNG. All others, including ".jpg" and
                // ".tmp", are saved as JPEG at quality 100.
                String filePath = f.getAbsolutePath().toLowerCase();
                FileOutputStream fos = new FileOutputStream(f);
                if(filePath.lastIndexOf("png") == filePath.length() - 3) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }else 
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e(CommonTool.class.getName(), e.getMessage(), e);
            } catch (IOException e) {
                Log.e(CommonTool.class.getName(), e.getMessage(), e);
            }
          }
    }
    
    /**
     * 把图片文件转换成Bitmap
     * @param f：要读取的图片文件对象
     * @return　转换成bitmap
     */
    public static Bitmap  readImageFile2Bitmap(File f) {
        // BitmapFactory.decodeFile returns null for data it cannot decode, so a file that exists
        // but is damaged also gives null.
        if(f != null && f.exists())
            return BitmapFactory.decodeFile(f.getAbsolutePath());
        return null;
    }
    
    /**
     * 把Drawble对象转成Bitmap
     * @param drawable:要转化的Drawable对象
     * @return　转换成的bitmap
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height, since createBitmap
        // rejects sizes of zero or less. Non-opaque drawables get ARGB_8888 to keep alpha. Opaque
        // ones use RGB_565, which takes half the bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),
                                      drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 :Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap size; otherwise draw paints within whatever bounds the
        // drawable had before.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    
    /**
     * 判断json数据内容是否可以写入文件缓存中
     * @param fileContent：缓存文件内容
     * @param fileType：缓存文件类型，0-Json文本,1-图片
     * @return true:可以写入缓存，false:不可以写入缓存
     */
    public static boolean isWriteCacheForJsonData(Object fileContent,int fileType) {
        // Null content is never cached. For images, any non-null value is accepted.
        boolean result = false;
        if (fileContent != null) {
            if (fileType == 0) {
                String dataJson = (String)fileContent;
                // The two network sentinel strings are rejected before any parsing.
                if(dataJson != null &&(TextUtils.equals(dataJson, "NETWORK_ERROR") || TextUtils.equals(dataJson, "NETWORK_NOT_CONNECT"))) return result;
                try {
                    // Text must parse as a JSON object, so an array or plain text throws
                    // JSONException and is rejected. For example, {"status":0} is rejected, while
                    // {"status":1} and {"list":[]} (which has no status key) are accepted.
                    JSONObject jsonObject = new JSONObject(dataJson);
                    if(jsonObject.has("status")) {
                         // A status that cannot be read as an int also throws JSONException and
                         // lands in the catch.
                         int status_code = jsonObject.getInt("status");
                         if(status_code != 1) return result;
                    }
                } catch (JSONException e) {
                    return result;
                }
            }
                result = true;
        }
        return result;
    }
    
    
    /**
     * 删除所有img缓存
     */
    public static void removeImgCache(Context context) {
    	// Clears only the external-storage image cache. The internal cache and text files are
    	// kept, and the mount state is not checked first.
    	int fileType = 1;
        File fileDir = getCacheDirPath(1,fileType,context);
        if(fileDir != null && fileDir.exists()) {
     	   // listFiles returns null on an I/O error or when the path is not a directory, hence the
     	   // check. File.delete fails on non-empty subdirectories, so only plain files and empty
     	   // folders are removed. Failed deletes are ignored.
     	   File[] files = fileDir.listFiles();
     	   if (files != null) {
     		  for (int i = 0; i < files.length; i++) {
     			  if(files[i].exists()) {
     				 files[i].delete();
     			  }
     		  }
     	   }
     	    
        }
        
      }
    
    public static void main(String[] args) {
    }
}
