/*
 * Returns an RSA public key as Base64 text. It reads the key from the app-private file "publicKey"
 * when possible. Otherwise it generates a 2048-bit key pair, keeps both Base64 halves in fields
 * and writes them to the private files "publicKey" and "privateKey". Failures are only logged; if
 * generation fails the empty-string field is returned.
 */
package com.dalnodex.me.util;

import android.content.Context;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.Base64Encoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * RSA秘钥管理者
 *
 */
public final class RsaKeyManager
{
	/**
	 * context引用
	 */
	private Context context;
	/**
	 * Tag类名
	 */
	private String tag;
	/**
	 * Filled only when a new pair is generated; a key read from file is returned directly and
	 * never stored here.
	 */
	private String publicKey = "";
	private String privateKey = "";

	/**
	 * RSA秘钥管理者构造函数<br/>
	 * 上下文（Context）
	 */
	public RsaKeyManager(Context context)
	{
		this.context = context;
		this.tag = getClass().getName();
	}

	private static String encodeKey(Key key)
	{
		byte[] encoded = key.getEncoded();
		char[] encodeKey = Base64Encoder.encode(encoded);
		return new String(encodeKey);
	}

	// 回收
	private void closeQuietly(InputStream is)
	{
		try
		{
			if (is != null)
				is.close();
		}
		catch (Exception ex)
		{
			Logger.d(tag, ex.toString());
		}
	}

	// 回收
	private void closeQuietly(OutputStream os)
	{
		try
		{
			if (os != null)
				os.close();
		}
		catch (Exception ex)
		{
			Logger.d(tag, ex.toString());
		}
	}

	/**
	 * <获取公钥>
	 */
	public final String getPublicKey()
	{
		FileInputStream fis = null;
		try
		{
			// Any exception here, including a missing file on first use, drops through to key
			// generation below.
			fis = context.openFileInput("publicKey");
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			String publicKey = new String(buffer);
			return publicKey;
		}
		catch (Exception e)
		{
			Logger.d(tag, e.toString());
		}
		finally
		{
			// `finally` runs even after the `return` above, so the input stream is closed on both
			// paths.
			closeQuietly(fis);
		}
		KeyPairGenerator keyPairGenerator;
		try
		{
			// RSA算法
			keyPairGenerator = KeyPairGenerator.getInstance("RSA");
			keyPairGenerator.initialize(2048);
			KeyPair keyPair = keyPairGenerator.generateKeyPair();
			RSAPublicKey rsaPublicKey = (RSAPublicKey) keyPair
					.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) keyPair
					.getPrivate();
			// The fields are set before saving, so the new key is still returned if writing the
			// files fails.
			this.publicKey = encodeKey(rsaPublicKey);
			this.privateKey = encodeKey(privateKey);
			// 保持公钥、私钥到本地。
			FileOutputStream fos = null;
			try
			{
				fos = context.openFileOutput("publicKey",
						Context.MODE_PRIVATE);
				// `publicKey` here is the field, because the local of the same name in the read
				// block is out of scope.
				fos.write(publicKey.getBytes());
				fos.close();
				fos = context.openFileOutput("privateKey",
						Context.MODE_PRIVATE);
				fos.write(this.privateKey.getBytes());
				fos.close();
			}
			catch (Exception e)
			{
				Logger.d(tag, e.toString());
			}
			finally
			{
				// This closes a stream left open when a write threw; on the normal path it closes
				// an already closed FileOutputStream, which has no effect.
				closeQuietly(fos);
			}

		}
		catch (Exception e)
		{
			Logger.d(tag, e.toString());
		}
		return publicKey;
	}
}
