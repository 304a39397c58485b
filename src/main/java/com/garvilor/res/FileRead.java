/*
 * Loads files from the app's assets into byte arrays for Unity code. ReadAssetsBundle lists the
 * AssetsBundle folder and reads an exactly matching name with readBytes, which grows its result
 * chunk by chunk through mergeArray. LoadAB opens any asset path through the AssetManager cached
 * by Init, so Init must run first, and gathers the bytes with readtextbytes. On failure
 * ReadAssetsBundle gives null, while LoadAB gives an empty array when the asset cannot be opened.
 */
package com.garvilor.res;

import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileRead {
			private static String  TAG="FileRead";	
			/**
			 * Set only by Init; until then it is null and LoadAB's open call would throw
			 * NullPointerException, which its IOException catch does not handle.
			 */
			protected static AssetManager assetManager;
			public static void Init ()
			{

				assetManager = UnityPlayer.currentActivity.getAssets();
			}
		 
			/**
			 * Returns null when no listed name matches, or when listing or reading throws
			 * anything.
			 */
			public static byte[] ReadAssetsBundle(String fileName)
			{
				try {
				String[] strFiles = 
					UnityPlayer.currentActivity.getResources().getAssets().list("AssetsBundle");//获取assets下AssetsBundle目录中的所有文件及目录名
				for(int i=0; i<strFiles.length; i++)
				{//遍历strFiles，值为文件或目录名
					if(strFiles[i].equals(fileName))
					{
						return readBytes(UnityPlayer.currentActivity.getAssets().open("AssetsBundle/" + fileName));
					}
					// Logs each listed name that did not match.
					Log.d(TAG,strFiles[i]);
				}
				return null;
				}catch(Exception e)
				{
					return null;
				}
				
			}
			/**
			 * Each chunk read is copied into its own array and merged onto the result, so the
			 * result is rebuilt per chunk: three reads of 4 bytes grow it 0, 4, 8, 12. The stream
			 * is not closed here.
			 */
			public static byte[] readBytes(InputStream is) throws IOException {
				    // 缓冲区至少为1字节，否则read永远返回0
				    byte[] buff = new byte[Math.max(is.available(), 1)];
				    byte[] bytes = new byte[0];
				    int len = 0;
				    while (true) {
				        len = is.read(buff);
				        if (len == -1) {
				            break;
				        }
				        byte[] c = new byte[len];
				        System.arraycopy(buff, 0, c, 0, len);
				        bytes = mergeArray(bytes, c);
				    }
				    return bytes;
			   }




			   /**
			    * Sums all lengths first, then copies each non-empty array at a running offset:
			    * merging {1,2} with {3} gives length 3, with 3 written at index 2.
			    */
			   public static byte[] mergeArray(byte[]... a) {
			       // 合并完之后数组的总长度
			       int index = 0;
			       int sum = 0;
			       for (int i = 0; i < a.length; i++) {
			           sum = sum + a[i].length;
			       }
			       byte[] result = new byte[sum];
			       for (int i = 0; i < a.length; i++) {
			           int lengthOne = a[i].length;
			           if (lengthOne == 0) {
			               continue;
			           }
			           System.arraycopy(a[i], 0, result, index, lengthOne);
			           // 下一次写入的位置
			           index = index + lengthOne;
			       }

			       return result;
			   }
			   private static byte[] readtextbytes(final InputStream inputStream)  
               {
                       ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                       Log.d(TAG,"readtextbytes");
                       byte[] buffer = null;
                       int len;
                       try {
                               len = inputStream.available();
                               // 缓冲区至少为1字节，否则read永远返回0
                               buffer = new byte[Math.max(len, 1)];
                               // Reads until end of stream; both streams are closed only on this
                               // success path, and on IOException the bytes gathered so far are
                               // returned.
                               while ((len = inputStream.read(buffer)) != -1) {
                                       outputStream.write(buffer, 0, len);
                               }
                            outputStream.close();
                            inputStream.close();

                       }catch (IOException e){

                       }
                       return outputStream.toByteArray();
               }

			 public static byte[] LoadAB(String pathfilename) {
				 Log.d(TAG,"LoadAB : "+ pathfilename);
			         InputStream abstream = null;
			         byte[] data = null ;
		             try {
		            	 abstream = assetManager.open(pathfilename);  
			         } catch (IOException e)
			              {
			                  Log.d(TAG,e.toString());
			              }
			         if (abstream!=null)
			         {
			        	 // readtextbytes closes the stream itself.
			        	 data = readtextbytes(abstream);
			        	 Log.d(TAG,"data : "+ data.length);	         	 
			         }
			         else {
			        	 // An asset that failed to open yields an empty array, not null.
			        	 data = new byte[0];
			         }
			         return data;
			    }

			
}
