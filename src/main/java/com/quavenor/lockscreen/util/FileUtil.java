/*
 * Static helpers for files on local storage. They derive names and extensions from URL strings,
 * write a byte array to a timestamped PNG, delete or move trees recursively, and check free space
 * on external storage. They also read a stream into text, gzip a log file aside under a lock, list
 * JPEG files, and unpack a zip into a folder, refusing any entry that resolves outside it. The
 * methods do not call one another except through makesureFolder. The only shared state is the log
 * lock and the three directory fields behind the getters.
 */
package com.quavenor.lockscreen.util;

import android.os.Environment;
import android.os.StatFs;

import com.quavenor.lockscreen.other.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtil {

	private static final int BUFF_SIZE = 1024 * 1024;

	private static File tempDir, downloadedDir, installedDir;

	public static File getTempDir() {
		return tempDir;
	}

	public static File getDownloadedDir() {
		return downloadedDir;
	}

	public static File getInstalledDir() {
		return installedDir;
	}

	/**
	 * Does nothing when the path already exists, even as a plain file; the result of mkdirs is not
	 * checked, so a failed create is silent.
	 */
	public static void makesureFolder(String folder) {
		File f = new File(folder);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static String getFileNameByUrl(String url) {
		String name = null;
		if (url != null && !"".equals(url.trim())) {
			int idx = url.lastIndexOf("/");
			if (idx != -1) {
				name = url.substring(idx + 1);
			}
		}
		return name;
	}

	/**
	 * Like getFileNameByUrl, but an "_digits" suffix before ".zip" is dropped: "game_123.zip"
	 * becomes "game.zip". The match ignores case, yet the suffix is rebuilt in lowercase, so
	 * "G_7.ZIP" becomes "G.zip".
	 */
	public static String getEmulatorGameFileNameByUrl(String url) {
		String name = null;
		if (url != null && url.length() != 0) {
			int idx = url.lastIndexOf("/");
			if (idx != -1) {
				name = url.substring(idx + 1);
				Pattern p = Pattern.compile("(.*)_\\d+\\.zip$", Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(name);
				if (m.matches()) {
					name = name.substring(0, name.lastIndexOf("_")) + ".zip";
				}
			}
		}
		return name;
	}

	/**
	 * The name is the current millisecond time, so two calls in the same millisecond write the
	 * same file. Returns the absolute path, or null if either the write or the close throws.
	 */
	public static String saveTempFile(byte[] bytes) {
		String result = null;
		makesureFolder(Constants.SHARE_TEMP_PICTRUE);
		String fileName = String.format("%d.png", System.currentTimeMillis());
		File file = new File(Constants.SHARE_TEMP_PICTRUE, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
		} catch (Throwable e) {
			LOG.zz("FileUril saveTempFile() e = ", e.getMessage(), "e");
			return result;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					return result;
				}
			}
		}
		result = file.getAbsolutePath();
		return result;
	}

	/**
	 * Depth-first, because File.delete only removes an empty directory; listFiles is null for a
	 * missing or unreadable path, which skips the loop.
	 */
	public static void deleteFile(File file) {
		if (file.isFile()) {
			file.delete();
		} else {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
			file.delete();
		}
	}

	/**
	 * Files are renamed one at a time after their destination parent is created; a directory is
	 * emptied child by child and then renamed itself. Every renameTo result is ignored.
	 */
	public static void moveFile(File orgFile, File destFile) {
		if (orgFile.isFile()) {
			destFile.getParentFile().mkdirs();
			orgFile.renameTo(destFile);
		} else {
			File[] files = orgFile.listFiles();
			for (File f : files) {
				moveFile(f, new File(destFile, f.getName()));
			}
			orgFile.renameTo(destFile);
		}
	}

	public static boolean checkSDCardFreeSize(double size) {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		double blockSize = sf.getBlockSize();
		double avaialbleBlocks = sf.getAvailableBlocks();
		// 预留4个block
		double result = blockSize * (avaialbleBlocks - 4);
		return result >= size;
	}

	/**
	 * readLine drops line terminators, so "a\nb" comes back as "ab". Any exception ends reading,
	 * and the text gathered so far is returned; closing the reader also closes in.
	 */
	public static String readTextStream(InputStream in, String encoding) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in, encoding));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}

	public static String getFileType(String url) {
		String fileType = null;
		if (url != null && url.length() >= 1) {
			int idx = url.lastIndexOf(".");
			if (idx != -1) {
				fileType = url.substring(idx + 1);
			}
		}
		return fileType;
	}

	public static void delFileTree(File file) {
		if (file.isFile())
			file.delete();
		else {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delFileTree(f);
				}
			}
			file.delete();
		}
	}

	/**
	 * Serializes truncateLog calls within this process.
	 */
	private final static ReentrantLock logFileLock = new ReentrantLock();

	/**
	 * The log is renamed to ".up" so the original path is free before compression. It is then
	 * gzipped to ".gz" beside it, replacing any earlier ".gz", and the ".up" file is deleted.
	 * Returns null when the log does not exist or the rename leaves no ".up" file.
	 */
	public static File truncateLog(File file) throws IOException {

		File gzippedFile = null;
		if (file.exists()) {
			logFileLock.lock();
			try {
				File tmpLogFile = new File(file.getAbsolutePath() + ".up");
				file.renameTo(tmpLogFile);

				if (tmpLogFile.exists()) {
					gzippedFile = new File(file.getAbsolutePath() + ".gz");

					OutputStream out = new GZIPOutputStream(new FileOutputStream(gzippedFile));
					BufferedInputStream bis = new BufferedInputStream(new FileInputStream(tmpLogFile));
					try {
						int len = 0;
						byte[] buf = new byte[8192];
						while ((len = bis.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						out.flush();
					} finally {
						bis.close();
						out.close();
					}
					tmpLogFile.delete();
				}
			} finally {
				logFileLock.unlock();
			}
		}
		return gzippedFile;
	}

	/**
	 * 
	 * @param dir
	 *            扫描其中的子目录以及jpg和jpeg文件
	 * @return 路径按倒序排列
	 */
	public static ArrayList<String> scanJpgByDir(File dir) {
		ArrayList<String> fileList = new ArrayList<String>();
		File[] files = dir.listFiles(new FileFilter() {

			@Override
			public boolean accept(File file) {
				String fn = file.getName().toLowerCase();
				// Lowercasing makes the extension test case-insensitive; directories pass
				// regardless of name.
				return file.isDirectory() || fn.endsWith(".jpg") || fn.endsWith(".jpeg");
			}
		});

		if (files != null) {
			for (File f : files) {
				fileList.add(f.getAbsolutePath());
			}
			// A plain reversed String comparison, so it is case-sensitive and lexical: "/d/b.jpg"
			// sorts before "/d/a.jpg". The list is empty when dir cannot be listed.
			Collections.sort(fileList, new Comparator<String>() {
				@Override
				public int compare(String object1, String object2) {
					return object2.compareTo(object1);
				}
			});
		}

		return fileList;
	}

	/**
	 * 
	 * @param zipFile
	 *            要解压的文件
	 * @param path
	 *            文件解压的文件夹
	 * @throws ZipException
	 * @throws IOException
	 */
	public static void upZipFile(File zipFile, String path) throws ZipException, IOException {
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}

		// The canonical base gets a trailing separator so the prefix test rejects siblings: base
		// "/out/" does not accept "/outside/x".
		String basePath = pathFile.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}

		// 解决乱码: names without the UTF-8 flag are read as GB2312
		ZipFile zip = new ZipFile(zipFile, Charset.forName("GB2312"));
		Enumeration enu = zip.entries();
		while (enu.hasMoreElements()) {
			ZipEntry en = (ZipEntry) enu.nextElement();
			String name = en.getName();
			// Directory entries are skipped; their folders are created later as parents of the
			// files inside them.
			if (name.endsWith(File.separator)) {
				// 不存在时自动创建
				continue;
			}

			InputStream in = zip.getInputStream(en);
			String fn = path + File.separator + en.getName();

			File file = new File(fn);
			// An entry such as "../x" canonicalizes outside the base and aborts the whole
			// extraction, while files already written stay in place.
			if (!file.getCanonicalPath().startsWith(basePath)) {
				in.close();
				zip.close();
				throw new ZipException("Entry is outside of the target dir: " + name);
			}
			// create file if it's not exists
			if (!file.exists()) {
				// create the parent dir if it's not exisits first
				File fnFile = file.getParentFile();
				if (!fnFile.exists()) {
					fnFile.mkdirs();
				}
				// FileOutputStream truncates an existing file, so entries overwrite earlier
				// content at the same path.
				file.createNewFile();
			}

			OutputStream out = new FileOutputStream(file);
			// read 1M at a time
			byte[] buffer = new byte[BUFF_SIZE];
			int realLength = -1;
			try {
				while ((realLength = in.read(buffer)) > 0) {
					out.write(buffer, 0, realLength);
				}
			} finally {
				in.close();
				out.close();
			}
		}
		zip.close();
	}

	public static String getDateNameWithPath(String path, String tagName) {

		FileUtil.makesureFolder(path);

		Date d = new Date(System.currentTimeMillis());
		// path is joined to tagName with no separator, so it must end with one: "/sd/pic/" and
		// "ls_" give "/sd/pic/ls_" plus a 14-digit timestamp and ".jpg". Calls within the same
		// second produce the same name.
		String fileName = DateUtil.getString(d, "yyyyMMddHHmmss");

		StringBuilder sb = new StringBuilder(path);
		sb.append(tagName).append(fileName).append(".jpg");

		return sb.toString();
	}

	// 根据资源名称判断资源文件夹下的资源
	public static boolean isAssetsFile(String fn) {
		// Case-sensitive prefix test; a null name throws NullPointerException.
		return fn.startsWith("lsimages");
	}

}
