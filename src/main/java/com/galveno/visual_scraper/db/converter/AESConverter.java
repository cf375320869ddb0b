/*
 * Lets Room keep Password fields in a text column by running the value through SecurityKeyManager
 * in both directions. Null maps to null, so the column may be empty.
 */
package com.galveno.visual_scraper.db.converter;

import androidx.room.TypeConverter;

import com.galveno.visual_scraper.model.query.Password;
import com.galveno.visual_scraper.shared.util.SecurityKeyManager;

/**
 * Stores a Password as the text SecurityKeyManager encrypts it to with the app's keystore key.
 * Until SecurityKeyManager.init has succeeded (ScraperDatabase.getInstance calls it) the text is
 * stored as given, as SecurityKeyManager itself does.
 */
public class AESConverter {

    @TypeConverter
    public static String encrypt(Password password) {
        return password == null ? null : SecurityKeyManager.INSTANCE.encrypt(password.getValue());
    }

    @TypeConverter
    public static Password decrypt(String text) {
        // Each read builds a new Password around the decrypted text.
        return text == null ? null : new Password(SecurityKeyManager.INSTANCE.decrypt(text));
    }

}
