/*
 * Computes a short tag from the app's first signing certificate and uses it to gate a platform ID
 * lookup, alongside hooks into a native library. getMD5Checksum hashes the certificate.
 * getSignatureTag maps that hash to one of two known tags or to a five-character prefix and caches
 * the tag in AppPrefs. getBaiduId returns an ID from FunAdSdk only for one tag and only when a
 * build flag is set. The native methods come from the library loaded when the class is first used,
 * and doveFunOver closes all activities and kills the app's own process.
 */
package com.app.booster.utils;

import android.content.pm.Signature;
import android.os.Process;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;
import com.fun.ad.sdk.FunAdSdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.support.ActivityStackUtils;
import app.support.AppPrefs;
import app.support.BuildFlags;
import app.support.PackageHelper;
import app.support.StringDecoder;

public class SignatureChecker {
    /**
     * Known checksums compared with getMD5Checksum's output; each maps to its matching tag
     * constant below.
     */
    private static final String SIGNATURE_CHECKSUM_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_CHECKSUM_OPDAD = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAD = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    private static final String BAI_DU_NEWS_ID_ONLINE = null;
    private static final String BAI_DU_NEWS_ID_OFFLINE = null;
    private static SignatureChecker sInstance = null;

    static {
        // Runs on first use of the class; if the library cannot be loaded, an UnsatisfiedLinkError
        // stops class initialisation.
        System.loadLibrary(StringDecoder.decode(""));
    }

    private SignatureChecker() {
    }

    /**
     * Double-checked lazy creation of the single shared instance.
     */
    public static SignatureChecker getInstance() {
        if (sInstance == null) {
            synchronized (SignatureChecker.class) {
                if (sInstance == null) {
                    sInstance = new SignatureChecker();
                }
            }
        }
        return sInstance;
    }

    public native void abc();

    public void doveFunOver() {
        // Activities are finished first, then the process is killed.
        ActivityStackUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    public void doveLoadFun() {
        ndkDoveLoadFun();
    }

    public String getBaiduId() {
        if (getInstance().getSignatureTag().equalsIgnoreCase(SIGNATURE_TAG_OPDAR) && BuildFlags.baiduIdEnabled) {
            String platformId = FunAdSdk.getPlatformId(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(platformId)) {
                return platformId;
            }
        }
        // Returns an empty string, not null, when the tag or flag does not match or the SDK has no
        // ID.
        return "";
    }

    public String getMD5Checksum() {
        try {
            Signature[] signatures = PackageHelper.getInstance(BoostApplication.getInstance()).getSignatures();
            if (signatures == null || signatures.length <= 0) {
                return null;
            }
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            instance.update(signatures[0].toByteArray());
            // The digest bytes are read as a signed BigInteger, made positive with abs and written
            // in base 36, so the result contains only lowercase letters and digits.
            return new BigInteger(instance.digest()).abs().toString(36);
        } catch (Exception ignored) {
            // Any failure, including an unknown algorithm, yields null instead of an exception.
            return null;
        }
    }

    public String getSignatureTag() {
        String signatureTag = AppPrefs.getInstance().getCachedSignatureTag();
        // A cached tag is returned as it is, so a later change of checksum is not noticed.
        if (signatureTag != null) {
            return signatureTag;
        }
        String md5Checksum = getMD5Checksum();
        if (md5Checksum != null) {
            if (SIGNATURE_CHECKSUM_OPDAR.equals(md5Checksum)) {
                signatureTag = SIGNATURE_TAG_OPDAR;
            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(md5Checksum)) {
                signatureTag = SIGNATURE_TAG_OPDAD;
            } else {
                // An unknown signature gets the first five characters of its checksum as its tag.
                signatureTag = md5Checksum.substring(0, 5);
            }
            // Only a computed tag is cached; a null checksum stores nothing and is retried on the
            // next call.
            AppPrefs.getInstance().setCachedSignatureTag(signatureTag);
        }
        return signatureTag;
    }

    private native void ndkDoveLoadFun();
}
