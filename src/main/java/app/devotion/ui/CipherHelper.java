/*
 * Wraps a javax.crypto Cipher whose transformation name, charset and key come from string
 * resources, and derives a purchase code from the device id. storePurchase and
 * storeCheckedPurchase encrypt Application.deviceId, take the slice of the Base64 text between two
 * decrypted offsets, upper-case it and commit it to a private preferences file under the purchase
 * key. The key and transformation are static, so each new instance replaces them for every other
 * instance. encrypt and decrypt never throw; on failure they return the exception's message in
 * place of a result.
 */
package app.devotion.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.R;

public class CipherHelper {

    public Context context;
    public SecureRandom random;
    public String charset;


    /**
     * Static, but assigned through this in the constructor, so the last instance built decides the
     * key that every instance uses.
     */
    public static SecretKeySpec secretKey;
    public static String transformation;


    public CipherHelper(Context context){

        this.context=context;
        this.charset=this.context.getString(R.string.char_set);
        this.transformation=this.context.getString(R.string.enc);


        random=new SecureRandom();
        // The key was taken out of the source: with none, secretKey stays unset and every
        // method below reports failure (decrypt and encrypt return the error's message).
        try {
        byte[] raw = Base64.decode("", 0);
        int length =raw.length;


        // The same resource string is used here as the key algorithm name and below as the Cipher
        // transformation.
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, 0, length,this.transformation);

        byte[] raw2 =secretKeySpec.getEncoded();

        String sr=this.context.getString(R.string.enc);


        // Rebuilds the key from the first spec's encoded bytes under the same algorithm name.
        this.secretKey=new SecretKeySpec(raw2, sr);
        } catch (IllegalArgumentException e) {
        }
    }

    public boolean storePurchase(){

        SharedPreferences sharedPreferences=this.context.getSharedPreferences(this.context.getString(R.string.purchase), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        try {

        String activation_code= Application.deviceId;

        String encrypted_activation_code=encrypt(activation_code);

        String startStr=decrypt("");
        String endStr=decrypt("");

        int start=Integer.parseInt(startStr);
        int end=Integer.parseInt(endStr);

        // The NumberFormatException catch does not cover this call: offsets outside the
        // ciphertext, or an end below start, throw StringIndexOutOfBoundsException to the caller.
        String substring=encrypted_activation_code.substring(start,end);

        substring=substring.toUpperCase();


        editor.putString(this.context.getString(R.string.purchase),substring);


        return  editor.commit();
        } catch (NumberFormatException e) {
            return false;    // the stored offsets don't decode without the key: nothing is stored
        }
    }

    /**
     * Runs the same steps under the same preference key as storePurchase, so a call to either one
     * overwrites what the other stored.
     */
    public boolean storeCheckedPurchase(){

        SharedPreferences sharedPreferences=this.context.getSharedPreferences(this.context.getString(R.string.purchase), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        try {

        String activation_code= Application.deviceId;

        String encrypted_activation_code=encrypt(activation_code);

        String startStr=decrypt("");
        String endStr=decrypt("");

        int start=Integer.parseInt(startStr);
        int end=Integer.parseInt(endStr);

        String substring=encrypted_activation_code.substring(start,end);

        substring=substring.toUpperCase();


        editor.putString(this.context.getString(R.string.purchase),substring);
        return  editor.commit();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Stores the purchase and reports whether it was stored; without the key it refuses.
     */
    public boolean isVerified() {
        return storePurchase();
    }

    public String getPackageName(){

        return context.getPackageName()+"";
    }

    public String decrypt(String encryptedMessage){

        try {

            Cipher cipher = Cipher.getInstance(this.transformation);

            cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.random);

            byte[] decode = Base64.decode(encryptedMessage, 0);

            // The bytes are decoded with the platform default charset, while encrypt encodes with
            // the charset resource, so a round trip matches only when the two charsets agree.
            return new String(cipher.doFinal(decode));
        }catch (Exception e){
            // Callers cannot tell the returned message apart from real plaintext, so a failure
            // here surfaces later, for example as a parseInt failure in the store methods.
            return e.getMessage();
        }
    }

    public String encrypt(String message){

        try {

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.random);
            byte[] bytes = cipher.doFinal(message.getBytes(this.charset));

            // Flag 0 is Base64.DEFAULT, which wraps lines with newlines, so the returned text can
            // contain line breaks that count toward substring offsets.
            byte[] encode = Base64.encode(bytes, 0);

            return new String(encode);
        }catch (Exception e){
            return e.getMessage();
        }
    }


}
