package es.bellatia.framework.facilities.security.crypto;

public interface Encrypter
{
    /**
     *
     * @param toEncrypt
     * @return
     * @throws CryptoException Ocurre un error encriptando
     */
    String encrypt(String toEncrypt) throws CryptoException;

    /**
     *
     * @param toDecrypt
     * @return
     * @throws CryptoException Ocurre un error desencriptando
     */
    String decrypt(String toDecrypt) throws CryptoException;
}
