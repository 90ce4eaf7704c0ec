/*
 * Hashes a string one way. The UTF-8 bytes of the input go through a SHA-1 MessageDigest, and the
 * digest comes back as padded Base64 text, so the same input always gives the same 28-character
 * string. decrypt cannot invert this and always throws CryptoException. Each failure inside
 * encrypt is logged through BellatiaMessageFmtter before being rethrown as a CryptoException.
 */
package es.bellatia.framework.facilities.security.crypto;

import es.bellatia.framework.core.util.BellatiaMessageFmtter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.log4j.Logger;

public class SHA1PasswordEncrypter implements Encrypter
{
    protected static final Logger logger = 
    Logger.getLogger(SHA1PasswordEncrypter.class);

    /**
     * Package-private, so instances are made inside the package, as CryptoFactory.getSHA1Encrypter
     * does.
     */
    SHA1PasswordEncrypter()
    {
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see es.bellatia.framework.facilities.security.crypto.Encrypter#encrypt(java.lang.String)
     */
    public synchronized String encrypt(String password) throws CryptoException
    {
        MessageDigest md = null;
        try
        {
            // A fresh digest is obtained on every call, so no hashing state carries over from one
            // password to the next.
            md = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            BellatiaMessageFmtter.logException(logger, e, "Algoritmo SHA-1 desconocido");
            throw new CryptoException(e, "Encriptando...","Algoritmo SHA-1 desconocido");
        }
       
        
        try
        {
            // A null password makes getBytes throw NullPointerException, which is not wrapped in
            // CryptoException.
            md.update(password.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e1)
        {
            BellatiaMessageFmtter.logException(logger,e1,"Codificacion UTF-8 no soportada");
            throw new CryptoException (e1, "Encriptando...", "Codificacion UTF-8 no soportada");
        }
        
        // digest() yields 20 bytes, which padded Base64 turns into exactly 28 characters.
        return Base64.getEncoder().encodeToString(md.digest());
    }
    
    
    /**
     * <b>No soportado</b>. Al ser este algoritmo irreversible, el método lanza un CryptoException
     * con un mensaje que lo indica.
     * 
     * @exception CryptoException  Error indicando que el algoritmo es irreversible.
     * 
     * @see es.bellatia.framework.facilities.security.crypto.Encrypter#decrypt(java.lang.String)
     */
    public String decrypt(String toDecrypt) throws CryptoException
    {
        throw  new CryptoException("Algoritom SHA1 es irreversible. No se puede desencriptar");
    }
}
