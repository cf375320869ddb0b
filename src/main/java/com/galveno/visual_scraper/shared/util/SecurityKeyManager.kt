/*
 * Keeps one RSA key pair in the Android keystore, under an alias built from the package name, and
 * uses it to turn strings into Base64 ciphertext and back. init must run first: it reuses an
 * existing pair or generates one, trying the API 23 builder and then the legacy spec. It then
 * caches the keystore entry and sets the supported flag. encrypt uses the entry's certificate
 * public key and decrypt uses its private key; until init succeeds, both return their input
 * unchanged.
 */
package com.galveno.visual_scraper.shared.util

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

object SecurityKeyManager {

    /**
     * True only once init has read a keystore entry; encrypt and decrypt check it before touching
     * keyEntry.
     */
    val isSupported: Boolean get() = supported

    private const val KEY_LENGTH_BIT = 2048
    /**
     * Read only by the legacy spec, which makes the self-signed certificate valid for 25 years
     * from the moment of generation.
     */
    private const val VALIDITY_YEARS = 25
    private const val KEY_PROVIDER_NAME = "AndroidKeyStore"
    /**
     * Padding here matches the key's generation spec; with a 2048-bit key and PKCS1 padding, one
     * call encrypts at most 245 bytes of plaintext (256 minus 11).
     */
    private const val CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding"

    private lateinit var appContext: Context
    private lateinit var keyEntry: KeyStore.Entry
    private var supported: Boolean = false

    fun init(applicationContext: Context) {
        // Returns early once init has succeeded, so later calls neither regenerate nor reload the
        // pair; after a failed attempt, init runs again in full.
        if (isSupported) return

        appContext = applicationContext

        // ensure the existence of key pairs
        val alias = "${appContext.packageName}.rsakeypairs"
        val keyStore = KeyStore.getInstance(KEY_PROVIDER_NAME).apply { load(null) }
        // An existing alias counts as success without generating anything; otherwise API 23 and up
        // tries the newer builder, and if that fails or the device is older, the legacy spec
        // decides the result.
        val result = when {
            keyStore.containsAlias(alias) -> true
            Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && initAndroidM(alias) -> true
            else -> initAndroidL(alias)
        }
        // Read after generation so a freshly created pair is picked up; with none, it stays
        // unsupported.
        keyEntry = keyStore.getEntry(alias, null) ?: return
        supported = result
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun initAndroidM(alias: String): Boolean {
        try {
            val keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_PROVIDER_NAME)
            // Below API 23 this returns false, so init falls through to the legacy path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val spec = KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                ).apply {
                    // F4 is the public exponent 65537.
                    setAlgorithmParameterSpec(RSAKeyGenParameterSpec(KEY_LENGTH_BIT, RSAKeyGenParameterSpec.F4))
                    setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    setDigests(
                        KeyProperties.DIGEST_SHA512,
                        KeyProperties.DIGEST_SHA384,
                        KeyProperties.DIGEST_SHA256
                    )
                    setUserAuthenticationRequired(false)
                }.build()

                keyPairGenerator.initialize(spec)
                keyPairGenerator.generateKeyPair()
                return true
            } else {
                return false
            }
        } catch (e: GeneralSecurityException) {
            // Any generation failure becomes false, so init can still try the legacy spec.
            return false
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun initAndroidL(alias: String): Boolean {
        try {
            val keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_PROVIDER_NAME)
            val startDate = Calendar.getInstance(Locale.ENGLISH)
            val endDate = Calendar.getInstance(Locale.ENGLISH).apply {
                add(Calendar.YEAR, VALIDITY_YEARS)
            }
            // The legacy spec needs a certificate subject, serial number and validity window for
            // the self-signed certificate it stores with the pair.
            val spec = KeyPairGeneratorSpec.Builder(appContext).apply {
                setKeySize(KEY_LENGTH_BIT)
                setAlias(alias)
                setSubject(X500Principal("CN=keys.example, OU=Android dev, O=Example Org, L=Chiyoda, ST=Tokyo, C=JP"))
                setSerialNumber(BigInteger.ONE)
                setStartDate(startDate.time)
                setEndDate(endDate.time)
            }.build()

            keyPairGenerator.initialize(spec)
            keyPairGenerator.generateKeyPair()
            return true
        } catch (e: GeneralSecurityException) {
            return false
        }
    }

    fun encrypt(plainText: String): String {
        if (!isSupported) return plainText

        val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
        val certificate = (keyEntry as KeyStore.PrivateKeyEntry).certificate
        cipher.init(Cipher.ENCRYPT_MODE, certificate.publicKey)
        // A 2048-bit key always yields 256 encrypted bytes, which Base64 turns into 344
        // characters, with line breaks added by the DEFAULT flag.
        val encryptedBytes = cipher.doFinal(plainText.toByteArray())
        return String(Base64.encode(encryptedBytes, Base64.DEFAULT))
    }

    fun decrypt(base64EncryptedCipherText: String): String {
        if (!isSupported) return base64EncryptedCipherText

        val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
        val privateKey = (keyEntry as KeyStore.PrivateKeyEntry).privateKey
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // Decoding with the same flag accepts the line-broken output that encrypt produces.
        val encryptedBytes =
            Base64.decode(base64EncryptedCipherText.toByteArray(), Base64.DEFAULT)
        return String(cipher.doFinal(encryptedBytes))
    }
}
