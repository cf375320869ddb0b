/*
 * Declares an empty class in the db package, with no members.
 */
package com.galveno.visual_scraper.db;

public class DataGenerator {
}
