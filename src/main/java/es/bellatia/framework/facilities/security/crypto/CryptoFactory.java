package es.bellatia.framework.facilities.security.crypto;

public class CryptoFactory
{
    private static final String DES_KEY = "changeme";
    
    /**
     * <p>Devuelve un objeto encriptador SHA1. Este algoritmo es irreversible.</p>
     * 
     * @return Encrypter con algoritmo SHA1 encriptador.
     */ 
    public static Encrypter getSHA1Encrypter()
    {
        return new SHA1PasswordEncrypter();
    }

    /**
     * <p>Devuelve un objeto encriptador-desencriptador DES.</p>
     * 
     * @return Encrypter con algoritmo DES
     */
    public static Encrypter getDESEncrypter()
    {
        return new DESEncrypter(DES_KEY);
    }
}
