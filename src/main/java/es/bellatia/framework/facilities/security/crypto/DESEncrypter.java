/*
 * Encrypts and decrypts strings with DES under a key built once from a text key. encrypt turns
 * text into UTF-8 bytes, enciphers them and returns Base64, and decrypt reverses those steps. A
 * new Cipher is made for each call, so the key is the only shared state. Each failure is logged
 * and rethrown as CryptoException.
 */
package es.bellatia.framework.facilities.security.crypto;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.log4j.Logger;

/**
 * Encriptador-desencriptador DES con la clave que recibe. El texto cifrado se
 * devuelve en Base64.
 */
public class DESEncrypter implements Encrypter
{
    protected static final Logger logger = Logger.getLogger(DESEncrypter.class);

    /**
     * PKCS5 padding makes the cipher text a multiple of 8 bytes: a 5-byte text gives 8 bytes (12
     * Base64 characters), and an 8-byte text gives 16.
     */
    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    private SecretKey key;

    /**
     * DESKeySpec uses only the first 8 UTF-8 bytes of the key and throws when there are fewer.
     * Keys sharing those 8 bytes give the same key, and a null key ends up as CryptoException too.
     */
    DESEncrypter(String desKey)
    {
        try
        {
            key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey.getBytes("UTF-8")));
        }
        catch (Exception e)
        {
            BellatiaMessageFmtter.logException(logger, e, "Creando clave DES");
            throw new CryptoException(e, "Creando clave DES", "Clave DES no valida");
        }
    }

    public String encrypt(String toEncrypt) throws CryptoException
    {
        try
        {
            // A null text throws inside the try and is rethrown as CryptoException.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(toEncrypt.getBytes("UTF-8")));
        }
        catch (Exception e)
        {
            BellatiaMessageFmtter.logException(logger, e, "Encriptando con DES");
            throw new CryptoException(e, "Encriptando...", "No se puede encriptar con DES");
        }
    }

    public String decrypt(String toDecrypt) throws CryptoException
    {
        try
        {
            // Input that is not valid Base64, or was not made under this key, fails here and
            // becomes CryptoException.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(toDecrypt)), "UTF-8");
        }
        catch (Exception e)
        {
            BellatiaMessageFmtter.logException(logger, e, "Desencriptando con DES");
            throw new CryptoException(e, "Desencriptando...", "No se puede desencriptar con DES");
        }
    }

    /**
     * Cipher objects keep state between calls, so each call gets its own and concurrent calls do
     * not share it.
     */
    private Cipher cipher(int mode) throws Exception
    {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, key);
        return cipher;
    }
}
