/*
 * Declares a converter class in the utils package, with no members.
 */
package com.galveno.visual_scraper.utils;

public class ModelConverter {
}
