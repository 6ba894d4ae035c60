package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.code.ImageResizeOption;
import com.valvotor.itc.code.ThumbnailOption;
import com.valvotor.itc.manager.support.IImageManager;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.IDGenerator;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.geometry.Positions;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * image save and delete manager.
 * import note:
 *   this service store images and its thumbnail file in a directory hierachy
 *   by its ID
 * 
 *   folder(main folder) / 4th,3rd chars from last / last 2 chars / image files with thumbnails
 *  
 *   for example, given id "2090509" and main directory "d:\file_root",
 *   the files will be generated as follows: 
 *     d:\file_root\05\09\2090509.jpg 
 *     d:\file_root\05\09\2090509_s.jpg
 *     d:\file_root\05\09\2090509_m.jpg
 *     d:\file_root\05\09\2090509_b.jpg
 *     
 */
@Service
public class ImageManager implements IImageManager {
	
    private static final Logger log = Logger.getLogger(ImageManager.class);
	
	/**
	 * Thumbnail suffixes made through ThumbnailOption. retrieveImage and deleteImage build file
	 * names from these same constants, so changing one changes which files they find.
	 */
	public static final String SMALL_THUMBNAIL_TAILFIX = "_s";
	public static final String MID_THUMBNAIL_TAILFIX = "_m";
	public static final String BIG_THUMBNAIL_TAILFIX = "_b";
	
  /**
   * Saves the stream under a new counter ID and writes one thumbnail per option. Option i is
   * paired with resize option i. Returns the ID without extension.
   */
  @Override
	public String saveImage(InputStream imageStream, String imageType, String imageFolderPath, ThumbnailOption[] thumbnailOption, ImageResizeOption[] resizeOption) throws IOException {
		// generate ID
		String filename = String.valueOf(IDGenerator.getAtomicCounter());
		// prepare folder
		String distFolder = prepareFolder(imageFolderPath, filename);
		String dist = distFolder + File.separator + filename + "." + imageType;
		// save main image
		saveImage(imageStream, dist);
		// if need thumbnails
		if (thumbnailOption != null) {
			for (int i = 0; i < thumbnailOption.length; i++) {
				try {
					// When the resize array is null or shorter, later thumbnails get null, which
					// is handled like KEEP_SCALE.
					if (resizeOption != null && resizeOption.length -1 >= i) {
						saveThumbnail(dist, thumbnailOption[i], resizeOption[i]);
					} else {
						saveThumbnail(dist, thumbnailOption[i], null);
					}
				} catch (IOException e) {
					// The first failing thumbnail ends the loop. The main image and any thumbnails
					// already written stay on disk.
					log.error("failed to generate thumbnail", e);
					throw e;
				}
			}
			return filename;
		} else {
			return filename;
		}
  }
  
  /**
   * Returns the main image or one thumbnail, or null when the folder or the file does not exist.
   */
  @Override
	public File retrieveImage(String imageId, String imageFolderPath, ThumbnailOption thumbnailOption) {
		// prepare path
		String imageFolder = prepareFolder(imageFolderPath, imageId);
		// The suffix is added only after prepareFolder, because the folder comes from the last
		// four chars of the bare ID. For example, "2090509_b" would map to "09/_b" instead of
		// "05/09".
		if (ThumbnailOption.WITH_BIG_THUMBNAILS == thumbnailOption) {
			imageId += BIG_THUMBNAIL_TAILFIX;
		} else if (ThumbnailOption.WITH_MID_THUMBNAILS == thumbnailOption) {
			imageId += MID_THUMBNAIL_TAILFIX;
		} else if (ThumbnailOption.WITH_SMALL_THUMBNAILS == thumbnailOption) {
			imageId += SMALL_THUMBNAIL_TAILFIX;
		}
		
		final String id = imageId;
		File folder = new File(imageFolder);
		File[] files = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// The trailing "." keeps "2090509" from matching "2090509_s.jpg".
				return name.startsWith(id + ".");
			}
		});
	
		if (files == null || files.length == 0) {
			log.warn("--> File not found : " + id);
			return null;
		} else {
			// With several matches, the one returned depends on listFiles order, which is
			// unspecified.
			if (files.length > 1) {
				log.warn("--> THERE MUST BE STH. WRONG, IMAGE ID SHOULD BE UNIQUE :" + id);
			}
			return files[0];
		}
  }

	@Override
	public void deleteImage(String imageId, String imageFolderPath) {
		// prepare path
		String imageFolder = prepareFolder(imageFolderPath, imageId);
		final String id = imageId;
		File folder = new File(imageFolder);
		File[] files = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Matches only the main image, its _b, _m and _s thumbnails and the _lg, _md and _sm
				// ones of saveImageWithThumbnail.
				return (name.startsWith(id + ".") || name.startsWith(id + BIG_THUMBNAIL_TAILFIX + ".")
						|| name.startsWith(id + MID_THUMBNAIL_TAILFIX + ".") || name.startsWith(id+SMALL_THUMBNAIL_TAILFIX + ".")
						|| name.startsWith(id + "_lg.") || name.startsWith(id + "_md.") || name.startsWith(id + "_sm."));
			}
		});
		
		// A missing folder also lands here, since listFiles then returns null.
		if (files == null || files.length == 0) {
			log.warn("--> File not found : " + id);
		} else {
			for (File f : files) {
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}
  
	/**
	 * Saves under the caller's filename, then adds width-based thumbnails. The returned list
	 * starts with filename, followed by one ID per thumbnail written.
	 */
	@Override
	public List<String> saveImageWithThumbnail(InputStream inputStream, String imageFolderPath, String imageType, String filename) throws IOException {
		List<String> ids = new ArrayList<String>();
		// All five keys must be set. The size keys must parse as integers; cross and vertical are
		// comma-separated widths.
		String cross = ApplicationConfig.getConfig("thumbnail.cross");
		String vertical = ApplicationConfig.getConfig("thumbnail.vertical");
		String crossSize = ApplicationConfig.getConfig("thumbnail.cross.size");
		String verticalSize = ApplicationConfig.getConfig("thumbnail.vertical.size");
		String thumbnailSize = ApplicationConfig.getConfig("thumbnail.size");
        ids.add(filename);
        String distFolder = prepareFolder(imageFolderPath, filename);
        String dist = distFolder + File.separator + filename + "." + imageType;
        saveImage(inputStream, dist);
        BufferedImage image = ImageIO.read(new File(dist));
        int width = image.getWidth();
        int height = image.getHeight();
    	File file = new File(dist);
		long length = file.length();
        // Thumbnails are made only when the saved file exceeds thumbnail.size bytes. Landscape
        // widths are compared to cross.size and portrait widths to vertical.size. Square images
        // never get thumbnails.
        if (length > Integer.parseInt(thumbnailSize)) {
          if (width>height && width > Integer.parseInt(crossSize)){ // cross and bigger than the configured size
            List<String> sizes = Arrays.asList(cross.split(",")); // config cross format is 0 : large, 1 : middle, 2 : small
            saveThumbnail(file, dist, sizes, height, width, ids);
          } else if (width<height && width > Integer.parseInt(verticalSize)) {// vertical and bigger than the configured size
            List<String> sizes = Arrays.asList(vertical.split(",")); // config vertical format is 0 : large, 1 : middle, 2 : small
            saveThumbnail(file, dist, sizes, height, width, ids);
          }
        }
        return ids;
	}
	
	@Override
	public List<File> retrieveImage(String imageId, String imageFolderPath) {
		// prepare path
		String imageFolder = prepareFolder(imageFolderPath, imageId);
		File folder = new File(imageFolder);
		final String id = imageId;
		// The folder is shared by every ID with the same last four chars, so only this ID's main
		// image and its "_" suffixed thumbnails are listed.
		File[] files = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(id + ".") || name.startsWith(id + "_");
			}
		});
		return Arrays.asList(files);
	}
	
	/**
	 * Pick the 4th and 3rd chars from the end for the first level folder;
	 * Pick the last 2 chars for the 2nd level folder;
	 * Combine new folder path, create if needed.
	 * 
	 * @param imageFolderPath main folder
	 * @param filename image id
	 * @return new folder path
	 */
	protected String prepareFolder(String imageFolderPath, String filename) {
		// The filename must have at least four chars, or substring throws. Dropping one trailing
		// separator keeps the path from getting a doubled separator.
		if (StringUtils.endsWith(imageFolderPath, File.separator)) {
			imageFolderPath = imageFolderPath.substring(0, imageFolderPath.length() - 1);
		}
		StringBuffer sb = new StringBuffer(imageFolderPath);
		// append the 4th and 3rd chars from last, then the last 2 chars
		sb.append(File.separator).append(filename.substring(filename.length() - 4, filename.length() - 2))
			.append(File.separator)
			.append(filename.substring(filename.length() - 2));
		String distFolder = sb.toString();
		// create new folders if needed
		File folder = new File(distFolder);
		if (!folder.exists()) {
			// mkdirs creates both levels in one call.
			folder.mkdirs();
			log.info("--> create new image folder: " + distFolder);
		}
		
		return distFolder;
	}
	
	/**
	 * save image
	 * 
	 * @param imageStream
	 * @param dist
	 * @throws IOException
	 */
	protected void saveImage(InputStream imageStream, String dist) throws IOException{
		// Copies the stream to dist in 1 KB chunks, overwriting any existing file. Closing the
		// wrapping BufferedInputStream also closes the caller's stream.
		FileOutputStream fos = null;
	    BufferedInputStream bis = null;
	    int BUFFER_SIZE = 1024;
	    byte[] buf = new byte[BUFFER_SIZE];
	    int size = 0;
	    
	    try {
	        bis = new BufferedInputStream(imageStream);
	        fos = new FileOutputStream(dist);
	        while ((size = bis.read(buf)) != -1){
	            fos.write(buf, 0, size);
	        }
	        fos.flush();
	        log.info("--> File successfully saved as :" + dist);
	    } catch (IOException e) {
	    	log.error("--> Unable to save file to :" + dist, e);
	        throw e;
	    } finally {
	        try {
	            if (fos != null) {
	                fos.close();
	            }
	            if (bis != null) {
	                bis.close();
	            }
	        } catch (IOException e) {
	            // Close failures are only logged, so a finished copy still returns normally.
	            log.error("--> Unable to close stream", e);
	        }
	    }
	}
	
	/**
	 * save thumbnail image according sizes.
	 * 
	 * @param file dist main image file
	 * @param src dist image src
	 * @param sizes config size list for thumbnail
	 * @param height dist main image height
	 * @param width dist main image width
	 * @param ids thumbnail generate id
	 * @throws IOException 
	 */
	protected void saveThumbnail(File file, String src, List<String> sizes, int height, int width, List<String> ids) throws IOException {
		// Writes one thumbnail per configured width. Index 0, 1 and 2 become _lg, _md and _sm.
		for (int i=0;i<sizes.size();i++) {
	      String size = sizes.get(i);
	      String sizeFlag = null;
	      switch (i) {
			case 0: sizeFlag = "lg"; break;
			case 1: sizeFlag = "md"; break;
			case 2: sizeFlag = "sm"; break;
			default: sizeFlag = null; break;
			}
	      // The height keeps the source ratio: width 800 on a 1600x1200 image gives 800*1200/1600
	      // = 600.
	      int thumbHeight = Math.round((Integer.parseInt(size) * height)/(width));
	      // For example, ".../05/09/2090509.jpg" becomes ".../05/09/2090509_lg.jpg".
	      String path = StringUtils.substringBeforeLast(src, ".") + "_" + sizeFlag + "." + StringUtils.substringAfterLast(src, ".");
	      // forceSize ignores aspect ratio, so the computed height alone keeps the proportions.
	      Thumbnails.of(file).forceSize(Integer.parseInt(size), thumbHeight )
	          .toFile(path);
	      ids.add(StringUtils.substringBeforeLast(file.getName(), ".")+ "_" + sizeFlag);
        }
	}
	
	/**
	 * generate thumbnail file for main image.
	 *  
	 * @param src original image full path
	 * @param opt thumbnail size
	 * @param resizeOption resize image option if it is need
	 * @throws IOException 
	 */
	protected void saveThumbnail(String src, ThumbnailOption opt, ImageResizeOption resizeOption) throws IOException {
		// The config value has the form "width,height". Options other than the three thumbnail
		// sizes write nothing.
		String sizeSpec = null;
		String tailfix = null;
		if (opt == ThumbnailOption.WITH_SMALL_THUMBNAILS) {
			sizeSpec = ApplicationConfig.getConfig("image.thumbnail.small");
			tailfix = SMALL_THUMBNAIL_TAILFIX;
		} else
		if (opt == ThumbnailOption.WITH_MID_THUMBNAILS) {
			sizeSpec = ApplicationConfig.getConfig("image.thumbnail.mid");
			tailfix = MID_THUMBNAIL_TAILFIX;
		} else if (opt == ThumbnailOption.WITH_BIG_THUMBNAILS) {
			sizeSpec = ApplicationConfig.getConfig("image.thumbnail.big");
			tailfix = BIG_THUMBNAIL_TAILFIX;
		} else {
			return;
		}
		
		String[] spec = StringUtils.split(sizeSpec, ",");
		int width = Integer.parseInt(spec[0]);
		int height = Integer.parseInt(spec[1]);
		String path = StringUtils.substringBeforeLast(src, ".") + tailfix
				+ "." + StringUtils.substringAfterLast(src, ".");
		File picture = new File(src);
		// The image is read only for its dimensions, which the RESIZE branch needs. ImageIO closes
		// the file after reading.
		BufferedImage sourceImg = ImageIO.read(picture);
		int oriWidth = sourceImg.getWidth();
		int oriHeight = sourceImg.getHeight();
		sourceImg.flush();
		
		// KEEP_SCALE fits the image inside width x height. EXTEND stretches it to exactly that
		// size.
		if (resizeOption == null || resizeOption == ImageResizeOption.KEEP_SCALE) {
			Thumbnails.of(picture).size(width, height).keepAspectRatio(true).toFile(path);
		} else if (resizeOption == ImageResizeOption.EXTEND) {
			Thumbnails.of(picture).size(width, height).keepAspectRatio(false).toFile(path);
		} else if (resizeOption == ImageResizeOption.RESIZE) {
			// compare aspect ratios: width / height > oriWidth / oriHeight
			if (width * oriHeight > oriWidth * height) {
				// The target is wider, so the full width is kept and the height is cropped from
				// the top. For example, a 200x100 target on a 1000x1000 image crops 1000x500, then
				// scales it.
				Thumbnails.of(picture).sourceRegion(Positions.TOP_CENTER, oriWidth, oriWidth * height / width)
					.size(width, height)
					.keepAspectRatio(false).toFile(path);
			} else {
				// The target is taller or has the same ratio, so the full height is kept and a
				// centred width of oriHeight * width / height is cropped.
				Thumbnails.of(picture).sourceRegion(Positions.TOP_CENTER, oriHeight * width / height, oriHeight)
						.size(width, height)
						.keepAspectRatio(false).toFile(path);
			}
		}
		
	}
	
  public static void main(String[] arg) throws IOException {
	  ImageManager m = new ImageManager();
	  FileInputStream imageStream = new FileInputStream(new File("c:\\show1.jpg"));
	  
	  String id = m.saveImage(imageStream, "jpg", "c:\\test", 
			  new ThumbnailOption[]{ThumbnailOption.WITH_SMALL_THUMBNAILS, 
			                        ThumbnailOption.WITH_MID_THUMBNAILS,
			                        ThumbnailOption.WITH_BIG_THUMBNAILS
			  }, new ImageResizeOption[]{
			    ImageResizeOption.EXTEND,
			    ImageResizeOption.RESIZE,
			    ImageResizeOption.KEEP_SCALE
			  });
	  imageStream.close();
	  
	  File thumbnail = m.retrieveImage(id, "c:\\test", ThumbnailOption.WITH_BIG_THUMBNAILS);
	  
	  System.out.println(thumbnail.exists());
	  
	}
}
