/*
 * Manages files in one directory under the external storage root, named at construction. It saves
 * bitmaps as PNG or JPEG, decodes files into downsampled bitmaps, checks whether files exist,
 * looks them up and deletes them. Each path is the storage root, a separator and the directory
 * name; file paths add another separator and the filename. SaveFile creates the directory when
 * needed, picks the format from the extension and returns the written path or null. The directory
 * check and creation do nothing unless external storage is mounted.
 */
package com.bm.zhm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 文件管理类
 * 
 */
public class FileManager implements Serializable
{
	private String mDirName = null; // 文件夹名字
	/**
	 * Read once per instance at construction; every path built below starts from this value.
	 */
	private final String SDCARDPATH = Environment.getExternalStorageDirectory().getPath(); // sd卡路径
	
	/**
	 * 构造方法 对文件进行保存时，需要指定文件夹的名字
	 * 
	 * @param dirname
	 */
	public FileManager(String dirname)
	{
		mDirName = dirname;
	}
	
	/**
	 * 获取sd卡路径
	 * @return sd卡路径
	 */
	public String getSDCardPath()
	{
		return SDCARDPATH;
	}
	
	/**
	 * 获取文件管理文件夹的路径
	 * @return 文件夹路径
	 */
	public String getDirPath()
	{
		return SDCARDPATH + File.separator + mDirName;
	}
	
	/**
     * 保存文件
     * @param filename  保存文件名  带文件格式
     * @return 保存文件路径 null为保存失败
     */
    public String SaveFile(String filename,Bitmap bitmap)
    {
        // isExistDir reports false when storage is not mounted, and createDir then does nothing
        // either.
        if(!isExistDir(mDirName))
        {
            createDir(mDirName);
        }

        FileOutputStream fOut  = null;
        String path = "";
        try
        {
            File file = new File(SDCARDPATH+File.separator+mDirName+File.separator
            		+filename);
            // An existing file is deleted instead of truncated. The FileOutputStream below creates
            // the file again, so the output always starts empty.
            if (!file.exists()) {
            	file.createNewFile();
            }else
            {
            	file.delete();
            }
            
            try    
            {    
                 fOut = new FileOutputStream(file);   
            } catch (FileNotFoundException e)    
            {    
                 e.printStackTrace();    
                 return null;
            }
            // Only png and jpg, in any letter case, are written, both at quality 100. For example,
            // "a.JPG" uses JPEG, while "a.jpeg" or a name with no dot returns null without writing
            // any image data.
            String type =getFileExtenName(filename);
            if ("png".equalsIgnoreCase(type)) {
            	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }else if("jpg".equalsIgnoreCase(type)){
            	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }else {
            	// The finally block still closes the opened stream on this early return.
            	return null;
            }
            fOut.flush();
            path=file.getPath();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            // Any I/O error while creating or writing the file yields null, the documented failure
            // value.
            path = null;
        }
        finally
        {
        	if (fOut != null) {
        		try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        		
        	}
        }
       return path;
    }
    
    
    /** 
     * 将文件转换成压缩后的Bitmap 
     * 
     * @param file 
     * @return 
     * @throws IOException 
     */ 
    public Bitmap convertBitmap(File file) throws IOException {

       // The first pass decodes only the bounds, to read the image size without allocating pixels.
       BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
       Bitmap bitmap;
       FileInputStream fis = new FileInputStream(file.getAbsolutePath());
       BitmapFactory.decodeStream(fis, null, o);
       fis.close();

       // Doubles the sample size while both halved dimensions stay at least 70. For example,
       // 500x300 goes to 250x150 (scale 2), then to 125x75 (scale 4); it stops there because 62 <
       // 70, decoding at about 125x75.
       int scale = 1;
       int width_tmp=o.outWidth, height_tmp=o.outHeight;
       while (true) {
          if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
             break;
          }
          width_tmp /= 2;
          height_tmp /= 2;
          scale *= 2;
       }
       BitmapFactory.Options op = new BitmapFactory.Options();
       // 压缩
       op.inSampleSize = scale;
       // The stream is reopened because the bounds pass consumed the first one.
       fis = new FileInputStream(file.getAbsolutePath());
       bitmap = BitmapFactory.decodeStream(fis, null, op);
       fis.close();
       return bitmap;
    }
	
    /**
	 * 删除文件夹下全部文件
	 * 
	 */
	public void deleteAllFile()
	{
		File file = new File(SDCARDPATH + File.separator + mDirName);
		if(file.exists())
		{
			// Only direct entries are removed. File.delete fails on non-empty subdirectories, so
			// those and their contents stay.
			File[] files = file.listFiles();
			for (File f : files) 
			{
				if(f.exists())
				{
					f.delete();
				}
			}
		}
	}
	
	/**
	 * 删除文件夹 包括mDirName下的文件夹下的内容
	 * 
	 */
	public void deleteAllFileWithSubDirs()
	{
		File file = new File(SDCARDPATH + File.separator + mDirName);
		if(file.exists())
		{
			File[] files = file.listFiles();
			for (File f : files) 
			{
				if(f.exists())
				{
					// Deletes files directly in the directory, in its subdirectories and in
					// theirs. The subdirectories themselves are kept. Grandchild entries are
					// deleted whether file or directory, which succeeds only for empty
					// directories, so deeper content stays.
					if(f.isDirectory())
					{
						File[] children = f.listFiles();
						for (File child : children) 
						{
							if(child.exists())
							{
								if(child.isDirectory())
								{
									File[] grandchildren = child.listFiles();
									for (File grandchild : grandchildren) 
									{
										if(grandchild.exists())
										{
											grandchild.delete();
										}
									}
								}
								else
								{
									child.delete();
								}
							}
							
						}
					}
					else
					{
						f.delete();
						Log.v("file",""+f.getName());
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * 从url例如  https://www.baidu.com/x/a.jpg 提取文件名称  例如a.jpg
	 * @param filepath   文件路径
	 * @return 文件名字
	 */
	public String getFileName(String filepath)
	{
		// Returns the text after the last slash. A path ending in "/" gives the segment before it,
		// because split drops trailing empty strings.
		String[]parts = filepath.split("/");
		return parts[parts.length-1];
	}
	
	/**
	 * 获取文件拓展名
	 * @param filename  文件路径（带拓展名）/带文件拓展名的文件名
	 * @return 拓展名
	 */
	public String getFileExtenName(String filename)
	{
		// Splits on literal dots and returns the last part. For example, "x/a.tar.gz" gives "gz",
		// while "a" and "a." both give "".
		String[] parts=filename.split("\\.");
		return parts.length > 1 ? parts[parts.length - 1] : "";
	}
	
	/**
	 * 判断文件是否存在
	 * 
	 * @param filename
	 * @return
	 */
	public boolean isFileExist(String filename)
	{
		File file = new File(SDCARDPATH + File.separator
				+ mDirName + File.separator + filename);
		return file.exists();
	}
	
	/**
	 * 获取文件
	 * @param filename  文件名
	 * @return  文件
	 */
	public File getFileClass(String filename)
	{
		File file = new File(SDCARDPATH + File.separator
				+ mDirName + File.separator + filename);
		
		// A missing file yields null rather than a File, so callers must check before use.
		if(!file.exists())
		{
			file=null;
		}
		
		return file;
	}
	
	/**
	 * 判断文件夹是否存在
	 * 
	 * @param dirname
	 * @return
	 */
	public boolean isExistDir(String dirname) {
		// Checks the dirname argument rather than mDirName. It reports false whenever storage is
		// not mounted, whatever the path.
		File file = null;
		boolean result = false;
		if (isSdcardMounted()) {
			file = new File(SDCARDPATH + File.separator + dirname);
			
			if (file != null && file.exists()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 创建文件夹
	 * 
	 * @param dirname
	 * @return
	 */
	public boolean createDir(String dirname) {
		boolean result = false;
		File file = null;
		if (isSdcardMounted()) {
			file = new File(SDCARDPATH + File.separator + dirname);
			if (file != null) {
				if(!file.exists())
				{
					file.mkdirs();
				}
				// True only means storage was mounted; the outcome of mkdirs is not checked.
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 判断sd卡是否存在
	 * 
	 * @return boolean
	 */
	public boolean isSdcardMounted() {
		boolean result = false;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 根据路径获取bitmap
	 * @param path 路径
	 * @return bitmap
	 */
	public Bitmap getBitMap(String path)
	{
		// A sample size of 2 halves width and height, so the decoded bitmap holds a quarter of the
		// pixels.
		return BitmapFactory.decodeFile(path,getBitmapOption(2));
		
	}
	
	private BitmapFactory.Options getBitmapOption(int inSampleSize)
	{
		// Requests a garbage collection before every decode that uses these options.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
}
