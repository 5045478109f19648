/*
 * Resolves Android content and document URIs to file-system paths, writes and reads files in the
 * app's cache and external files directories, and converts images between bitmaps, compressed
 * files and Base64 text. getPath sorts a URI by its authority and scheme, then hands most cases to
 * getDataColumn, which reads the "_data" column of the first matching row. compressImageFile uses
 * getSmallBitmap to decode a downsampled bitmap, then re-encodes it at falling quality until it
 * fits. object2Local, local2Object and deleteLocalObjectFile all build the same path under the
 * external DOCUMENTS directory, so an object is found only when the same dirName and fileName are
 * passed to each.
 */
package com.brilavel.smartknorns.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import com.brilavel.smartknorns.base.BaseApplication
import com.brilavel.smartknorns.commonutil.Base64Util
import com.brilavel.smartknorns.commonutil.BitmapUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.database.dao.OnLocalDataChangedListener
import com.brilavel.smartknorns.database.dao.UserDao

import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException

/**
 * File related tool classes
 */
object FileUtil {
    /**
     * @param uri
     * *
     * @return Determine whether the Uri is an ExternalStorageProvider type
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        // Matches by exact authority string, so a URI with no authority returns false.
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri
     * *
     * @return Determine whether the Uri is a DownloadsProvider type
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri
     * *
     * @return Determine if the Uri is of type MediaProvider
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri
     * *
     * @return Determine if it is a google photo link
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Get its path according to uri

     * @param context
     * *
     * @param uri
     * *
     * @return
     */
    fun getPath(context: Context, uri: Uri): String? {
        // Later we will judge whether the version is greater than 4.4 and deal with path naming rules
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // If it is an external storage file
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // The document id has the form "volume:relative/path", e.g. "primary:DCIM/a.jpg"
                // splits into "primary" and "DCIM/a.jpg".
                val split = docId.split(":".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
                val type = split[0]
                if (type.equals("primary", ignoreCase = true)) {
                    // For "primary:DCIM/a.jpg" this yields the external storage root plus
                    // "/DCIM/a.jpg"; any other volume falls through to the final return null.
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // If it is a download file
                val id = DocumentsContract.getDocumentId(uri)
                // A numeric id such as "17" goes on to the content lookup, an id like
                // "raw:/storage/x.pdf" returns "/storage/x.pdf" directly, and any other
                // non-numeric id returns null.
                val numericId = id.toLongOrNull() ?: return if (id.startsWith("raw:")) id.substring(4) else null
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), numericId)
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // If it is a media resource the type returned is image, video, audio
                val docId = DocumentsContract.getDocumentId(uri)
                // Media ids look like "image:42", giving type "image" and row id "42".
                val split = docId.split(":".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
                val type = split[0]
                // Stays null for any type other than image, video or audio, and getDataColumn then
                // throws at its uri!! before any query runs.
                var batterContentUri: Uri? = null
                if ("image" == type) {
                    batterContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    batterContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    batterContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                // Matches the single row whose _id equals the number after the colon.
                return getDataColumn(context, batterContentUri, selection, selectionArgs)
            }// end if---judging download file
            // end if---judging external storage file
        } else {
            // Determine whether the Uri scheme scheme is content
            if ("content".equals(uri.scheme!!, ignoreCase = true)) {

                // Here to determine whether it is a Google photo
                return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
            }// end if---"content".equalsIgnoreCase(uri.getScheme())
            // If the Uri scheme scheme is file
            else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                // A file URI already carries the path, so no query is needed.
                return uri.path
            }// end if---"file".equalsIgnoreCase(uri.getScheme())
        }
        // Reached for unknown document authorities, non-primary volumes and schemes other than
        // content or file.
        return null
    }

    /**
     * @param fileName
     * *
     * @param data
     * *
     * Enter the text content into the file
     */
    fun writeDataToFile(fileName: String, data: String) {
        var out: BufferedWriter? = null
        try {
            val startTime = System.currentTimeMillis()
            // Each fileName maps to "<external files>/log/<fileName>.txt", so repeated calls with
            // one name share a file.
            val logFile = File(BaseApplication.applicationContext.getExternalFilesDir("log"), "$fileName.txt")
            if (!logFile.exists()) {
                val state = logFile.createNewFile()
                Log.d("writeDataToFile", "文件夹创建：" + state)
            }
            out = BufferedWriter(OutputStreamWriter(
                    FileOutputStream(logFile, true)))
            out.newLine()
            // The newline is written before the entry, so the file starts with an empty line and
            // each entry is prefixed with its own timestamp.
            out.write(TimeUtil.long2String(startTime, "yyyy-MM-dd HH:mm:ss : ") + data)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * @param intent
     * *
     * @param contentResolver
     * *
     * @return Get the real address of an image file
     */
    fun getUri(intent: Intent?, contentResolver: ContentResolver): Uri {
        // Throws when the intent or its data is null; otherwise the input URI is returned
        // unchanged unless the image lookup below finds a row.
        var uri = intent?.data ?: throw NullPointerException()
        val type = intent?.type
        // Only file URIs whose MIME type starts with "image/" are mapped to a MediaStore content
        // URI.
        if (uri.scheme == "file" && type?.startsWith("image/") == true) {
            val path = uri.encodedPath
            if (path != null) {
                val externalPath = Uri.decode(path)
                // 路径作为查询参数传入查询语句中
                val filePath = StringBuffer()
                        .append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")")
                // 这里查询所有的，因为路径是唯一的所以查询出的内容条数会是1(也只可能是0和1)
                val cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.ImageColumns._ID),
                        filePath.toString(), arrayOf(externalPath), null) ?: throw NullPointerException()
                // Zero doubles as "no row found"; when several rows match, the loop keeps the last
                // id it reads.
                var index = 0
                cur.moveToFirst()
                while (!cur.isAfterLast) {
                    // 如果获取到的id是数字,获取资源ID
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    cur.moveToNext()
                }
                cur.close()
                // 例外处理
                if (index != 0) {
                    val contentUri = Uri.parse("content://media/external/images/media/" + index)
                    if (contentUri != null) {
                        uri = contentUri
                    }
                }
            }
        }
        return uri
    }

    /**
     * @param context
     * *
     * @param bitmap
     * *
     * @return保存图片文件到指定文件夹
     */
    @Throws(FileNotFoundException::class)
    fun saveBitmapToFile(context: Context, bitmap: Bitmap): String? {
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // target the same file.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val fileDir = context.cacheDir.absolutePath + "/sysfiles/temp/"
        val file = File(fileDir)
        // The bitmap is written only when the directory exists or can be created; otherwise null
        // is returned without writing.
        if (file.exists() || file.mkdirs()) {
            val bos = BufferedOutputStream(FileOutputStream(fileDir + fileName))
            // JPEG at quality 75 drops any alpha channel from the bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos)
            bos.close()
            return fileDir + fileName
        }
        return null
    }

    /**
     * @param context
     * *
     * @param string
     * *
     * @param onLocalDataChangedListener
     * *
     * @return 保存用户的头像base64这转为图片文件
     */
    fun saveUserIconToFile(context: Context, string: String,
                           onLocalDataChangedListener: OnLocalDataChangedListener?) {
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val fileDir = context.cacheDir.absolutePath + "/sysfiles/temp/"
        val file = File(fileDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The directory is created on the caller's thread, but decoding, writing and the
        // preference update run on a new thread, so the method returns before the file exists.
        Thread(Runnable {
            var fileOutputStream: FileOutputStream? = null
            try {
                val bytes = Base64Util.decode(string)
                fileOutputStream = FileOutputStream(fileDir + fileName)
                fileOutputStream.write(bytes)
                fileOutputStream.flush()
                fileOutputStream.close()
                // The stored user id selects the user record, and its mobile number becomes part
                // of the preference key.
                val userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
                val user = UserDao.getUserByUserId(context, userid)
                val mobile = user.mobilenum
                // Stores the new file path under "faceimage_<mobile>" in "userface"; older icon
                // files are left in the directory.
                LocalInfoUtil.saveValue(context, "userface",
                        "faceimage_" + mobile, fileDir + fileName)
                // Runs on the background thread and only when every step above succeeded; on any
                // exception the listener is never called.
                onLocalDataChangedListener?.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close()
                }
            }
        }).start()
    }

    /**
     * @param fileInputStream
     * *
     * @return 把图片文件的输入流转换为string
     */
    fun imageInputStreamToString(fileInputStream: InputStream): String {
        try {
            // Reads the stream to its end but does not close it, so the caller keeps ownership of
            // the stream.
            val b = fileInputStream.readBytes()
            return Base64Util.encode(b)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any read or encode failure gives an empty string rather than an exception.
        return ""
    }

    /**
     * @param context
     * *
     * @param uri
     * *
     * @param selection
     * *
     * @param selectionArgs
     * *
     * @return 获取数据库表中的 _data 列，返回数据
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?,
                      selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            // Only the "_data" column is requested; a null cursor or an empty result both lead to
            // null.
            cursor = context.getContentResolver().query(uri!!, projection, selection, selectionArgs,
                    null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                // Only the first matching row is read; getColumnIndexOrThrow throws if the
                // provider has no "_data" column.
                return cursor.getString(index)
            }
        } finally {
            // The finally block closes the cursor on every path, including the early return.
            cursor?.close()
        }
        return null
    }

    /**
     * @param context
     * *
     * @param filePath
     * *
     * @return压缩图片
     */
    fun compressImageFile(context: Context, filePath: String): File {
        val fileName: String
        val endName: String
        if (filePath.endsWith(".jpg", true)) {
            // The base name is the last path segment with ".jpg" removed, e.g.
            // "/sdcard/a/photo.jpg" gives "photo".
            fileName = filePath.replace(".jpg", "", true).split("/")[filePath.replace(".jpg", "", true).split(
                    "/").size - 1]
            endName = ".jpg"
        } else if (filePath.endsWith(".png", true)) {
            fileName = filePath.replace(".png", "", true).split("/")[filePath.replace(".png", "", true).split(
                    "/").size - 1]
            endName = ".png"
        } else {
            // Paths not ending in .jpg or .png get an empty name and extension, so the output file
            // is named just "_1".
            fileName = ""
            endName = ""
        }
        val picDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)?.path + "/ixnera_temp"
        val dirFile = File(picDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        // "photo.jpg" becomes "<DCIM files>/ixnera_temp/photo_1.jpg", so compressing the same name
        // twice replaces the earlier result.
        val newFile = File(picDir + "/" + fileName + "_1" + endName)
        if (!newFile.exists()) {
            newFile.createNewFile()
        } else {
            newFile.delete()
            newFile.createNewFile()
        }
        val fos = BufferedOutputStream(FileOutputStream(newFile))
        // getSmallBitmap limits the width before the first full-quality encode fills tempBos.
        var bitmap: Bitmap? = getSmallBitmap(filePath)
        val tempBos = ByteArrayOutputStream()
        if (bitmap != null) {
            if (endName == ".jpg") {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempBos)
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, tempBos)
            }
        } else {
            bitmap = BitmapFactory.decodeFile(filePath)
        }
        var quality = 100
        // Integer division means the loop continues only while the data exceeds 200 KB, i.e. at
        // least 201 × 1024 bytes. Quality steps 100, 90, … 10, and the loop stops after the pass
        // at 10 because quality then drops to 0, below 5.
        while (tempBos.toByteArray().size / 1024 > 200 && quality >= 5) {
            // Resetting before each pass keeps only the latest encoding in the buffer.
            tempBos.reset()
            if (endName == ".jpg") {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, tempBos)
            } else {
                bitmap?.compress(Bitmap.CompressFormat.PNG, quality, tempBos)
            }
            quality -= 10
        }
        // Whatever the last pass produced is written, even if it is still over 200 KB.
        fos.write(tempBos.toByteArray())
        fos.flush()
        fos.close()
        return newFile
    }

    /**
     * @param filePath
     * *
     * @return压缩图片
     */
    private fun getSmallBitmap(filePath: String): Bitmap? {
        var bm: Bitmap?
        val options = BitmapFactory.Options()
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight.
        bm = BitmapFactory.decodeFile(filePath, options)
        // Images narrower than 1024 pixels are decoded at full size.
        if (options.outWidth < 1024) {
            bm = BitmapFactory.decodeFile(filePath)
        } else {
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 1024,
                    (options.outHeight * 1024.0f / options.outWidth).toInt())
            // Must be cleared before the second decode, or it would again return only bounds.
            options.inJustDecodeBounds = false
            bm = BitmapFactory.decodeFile(filePath, options)
        }
        return bm
    }

    /**
     * @param dirName
     * *
     * @param fileName
     * *
     * @param any
     * *
     * @param context
     * *
     * @return 将对象写入本地
     */
    fun object2Local(context: Context, dirName: String, fileName: String,
                     any: Any) {
        try {
            // Builds "<external DOCUMENTS>/<dirName>", the same path local2Object and
            // deleteLocalObjectFile read.
            val fileDirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path + "/" +
                    dirName
            val dirFile = File(fileDirPath)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(fileDirPath + "/" + fileName)
            val oos = ObjectOutputStream(
                    FileOutputStream(file))
            // Uses Java serialization, so the object and everything it references must be
            // Serializable; otherwise writeObject throws and the exception is only printed.
            oos.writeObject(any)
            oos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * @param context
     * *
     * @param dirName
     * *
     * @param fileName
     * *
     * @return 读取存在本地的对象
     */
    fun local2Object(context: Context, dirName: String, fileName: String): Any? {
        try {
            val fileDirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path + "/" +
                    dirName
            val dirFile = File(fileDirPath)
            // A missing directory gives null without touching the file.
            if (!dirFile.exists()) {
                return null
            }
            val file = File(fileDirPath + "/" + fileName)
            val ois = ObjectInputStream(FileInputStream(file))
            // use closes the stream after reading, also when readObject throws.
            return ois.use { it.readObject() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * @param context
     * *
     * @param dirName
     * *
     * @param fileName
     * *
     * 删除本地存储的对象
     */
    fun deleteLocalObjectFile(context: Context, dirName: String, fileName: String) {
        // The path must match object2Local's so that the same dirName and fileName delete the
        // stored object.
        val fileDirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path + "/" +
                dirName
        val dirFile = File(fileDirPath)
        // Missing directories or files are skipped silently, and the result of delete is not
        // checked.
        if (dirFile.exists()) {
            val deleteFile = File(fileDirPath + "/" + fileName)
            if (deleteFile.exists()) {
                deleteFile.delete()
            }
        }
    }

}
// end FileUtil class
