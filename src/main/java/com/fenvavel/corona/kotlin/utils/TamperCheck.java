/*
 * Computes an uppercase hex SHA-1 of the app's first signing certificate and accepts the app only
 * when that digest equals one of two fixed 40-character values. getSHA1 hashes the bytes and
 * bytesToHex formats the 20-byte digest; validateAppSignature combines them. Lookup and algorithm
 * errors are thrown to the caller, not turned into false.
 */
package com.fenvavel.corona.kotlin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TamperCheck {
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF avoids sign extension. Example: byte -1 gives v = 255, so v >>> 4
            // is 15 and v & 0x0F is 15, producing "FF"; without the mask, -1 >>> 4 would index far
            // outside hexArray.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getSHA1(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(bytes);
        return bytesToHex(md.digest());
    }

    public boolean validateAppSignature(Context context) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        boolean valid = false;
        Signature[] signatures;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        packageInfo = pm.getPackageInfo(packageName, flags);
        signatures = packageInfo.signatures;
        // Only signatures[0] is hashed, so any further signers are ignored; an empty array leaves
        // the result false.
        if (signatures.length > 0) {
            byte[] cert = signatures[0].toByteArray();
            String sigString1 = getSHA1(cert);
            // Both comparisons ignore case, so the uppercase output of bytesToHex matches either
            // fixed value however it is written.
            if ("839068376FC19A7648F72EC8D8C0D05C7202F913".equalsIgnoreCase(sigString1)) {
                //앱의 SHA1값과 같으면 정상앱으로 인식
                valid = true;
            } else if ("408dbf98987e28eedf3e143623366874528d40e4".equalsIgnoreCase(sigString1)) {
                //앱의 SHA1값과 같으면 정상앱으로 인식
                valid = true;
            }
        } else {
            //위변조 앱으로 간주
            valid = false;
        }
        return valid;
    }
}
