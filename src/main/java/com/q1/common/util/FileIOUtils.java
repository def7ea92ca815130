/*
 * Reads and writes files as raw bytes, strings, streams or Java-serialized objects, and each
 * method closes its streams quietly in a finally block. Failures inside the try blocks are caught
 * and logged at debug level through CommLogUtils. Reads then return null and writes return false.
 * Overloads taking a path first create the file and its parent directories when missing, so
 * reading a missing path creates an empty file before reading it.
 */
package com.q1.common.util;

import com.q1.common.constant.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileIOUtils {

	private FileIOUtils() {
	}

	private static byte[] readBytes(File file) {
		InputStream in = null;
		ByteArrayOutputStream outputStream = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			outputStream = new ByteArrayOutputStream();

			// Copies in chunks of Constants.BUFFER_SIZE until read returns -1 at the end of the
			// stream.
			byte[] buffer = new byte[Constants.BUFFER_SIZE];

			int read;
			while ((read = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			return outputStream.toByteArray();
		} catch (Exception e) {
			CommLogUtils.d("readBytes failed: " + e.getMessage());
		} finally {
			ObjectUtils.closeQuietly(in);
			ObjectUtils.closeQuietly(outputStream);
		}
		return null;
	}

	/**
	 * 根据文件路径读取二进制数据
	 * 
	 * @param filename
	 *            文件路径
	 */
	public static byte[] readBytes(String filename) {
		// A null File, from an empty path or failed creation, makes the FileInputStream
		// constructor throw inside the try, so the result is null.
		return readBytes(FileUtils.createFileIfNotExists(filename));
	}

	/**
	 * 反序列化对象
	 * 
	 * @param file
	 *            文件
	 */
	public static <T> T readObject(File file) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// The cast is unchecked, so a stored object of the wrong type fails where the caller
			// uses it, not here.
			return (T) in.readObject();
		} catch (Exception e) {
			CommLogUtils.d("readObject failed: " + e);
		} finally {
			ObjectUtils.closeQuietly(in);
		}
		return null;
	}

	/**
	 * 根据文件名来反序列化对象
	 * 
	 * @param filename
	 *            文件名
	 */
	public static <T> T readObject(String filename) {
		// An empty file created here has no serialization header, so ObjectInputStream fails and
		// null is returned.
		return readObject(FileUtils.createFileIfNotExists(filename));
	}

	/**
	 * 读取字符串
	 * 
	 * @param file
	 *            文件
	 * @return 返回字符串
	 */
	private static String readString(File file) {
		InputStream input = null;
		try {
			input = new BufferedInputStream(new FileInputStream(file));
			byte[] bytes = new byte[Constants.BUFFER_SIZE];
			int read;
			StringBuilder sb = new StringBuilder();
			while ((read = input.read(bytes)) != -1) {
				sb.append(new String(bytes, 0, read));
			}
			return sb.toString();
		} catch (Exception e) {
			CommLogUtils.d("readString failed: " + e.getMessage());
		} finally {
			ObjectUtils.closeQuietly(input);
		}
		return null;
	}

	/**
	 * 读取字符串
	 * 
	 * @param filename
	 *            文件路径
	 */
	public static String readString(String filename) {
		return readString(FileUtils.createFileIfNotExists(filename));
	}

	/**
	 * 写入二进制文件
	 */
	public static boolean writeBytes(File file, byte[] bytes) {
		return writeBytes(file, bytes, false);
	}

	/**
	 * 向指定文件写入二进制byte数组
	 * 
	 * @param file
	 *            文件路径
	 * @param bytes
	 *            二进制byte数据
	 * @param append
	 *            是否是追加写入方式
	 * @return 返回写是否成功
	 */
	private static boolean writeBytes(File file, byte[] bytes, boolean append) {
		BufferedOutputStream output = null;
		try {
			// With append false, the file is truncated before writing.
			output = new BufferedOutputStream(new FileOutputStream(file, append));
			output.write(bytes, 0, bytes.length);
			return true;
		} catch (Exception e) {
			CommLogUtils.d("writeBytes failed: " + e.getMessage());
		} finally {
			ObjectUtils.closeQuietly(output);
		}
		return false;
	}

	/**
	 * 写入二进制文件
	 * 
	 * @param file
	 *            文件路径
	 * @param bytes
	 *            数据
	 */
	public static boolean writeBytes(String file, byte[] bytes) {
		return writeBytes(FileUtils.createFileIfNotExists(file), bytes, false);
	}

	/**
	 * 从输入流写入文件
	 */
	public static boolean writeIS(File file, InputStream input) {
		return writeIS(file, input, false);
	}

	/**
	 * 从输入流写入文件
	 * 
	 * @param append
	 *            是否是追加写入方式
	 */
	public static boolean writeIS(File file, InputStream input, boolean append) {
		// A null stream returns false without opening the target, so the file is left untouched.
		if (input == null) {
			return false;
		}
		BufferedOutputStream output = null;
		try {
			output = new BufferedOutputStream(new FileOutputStream(file, append));
			int size;
			byte[] bytes = new byte[Constants.BUFFER_SIZE];
			while ((size = input.read(bytes)) != -1) {
				output.write(bytes, 0, size);
			}
			return true;
		} catch (Exception e) {
			CommLogUtils.d("writeIS failed: " + e.getMessage());
		} finally {
			// The input stream is closed here as well, so callers hand over ownership of it.
			ObjectUtils.closeQuietly(input);
			ObjectUtils.closeQuietly(output);
		}
		return false;
	}

	/**
	 * 从输入流写入文件
	 * 
	 * @param file
	 *            文件地址
	 * @param input
	 *            输入流
	 * @return 是否写入成功
	 */
	public static boolean writeIS(String file, InputStream input) {
		return writeIS(FileUtils.createFileIfNotExists(file), input, false);
	}

	/**
	 * 写对象到文件中
	 * 
	 * @param object
	 *            待序列化对象
	 * @param file
	 *            文件
	 * @return 是否写入文件成功
	 */
	public static <T> boolean writeObject(T object, File file) {
		ObjectOutputStream oos = null;
		try {
			// Overwrites the file. The object and everything it references must be Serializable,
			// or the write throws and false is returned.
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(object);
			return true;
		} catch (Exception e) {
			CommLogUtils.d("writeObject failed: " + e);
		} finally {
			ObjectUtils.closeQuietly(oos);
		}
		return false;
	}

	/**
	 * 写入字符串到指定的文件中
	 * 
	 * @param file
	 *            文件
	 * @param string
	 *            字符串
	 * @return 写入是否成功
	 */
	public static boolean writeString(File file, String string) {
		// getBytes uses the platform default charset. A null string throws here, because the call
		// happens outside any try.
		return writeBytes(file, string.getBytes(), false);
	}
	
	/**
	 * 写入字符串到指定的文件中
	 * 
	 * @param file
	 *            文件路径
	 * @param string
	 *            字符串
	 * @return 写入是否成功
	 */
	public static boolean writeString(String file, String string) {
		// If the file cannot be created, a null File reaches writeBytes, where opening fails
		// inside its try and false is returned.
		return writeBytes(FileUtils.createFileIfNotExists(file), string.getBytes(), false);
	}
}
