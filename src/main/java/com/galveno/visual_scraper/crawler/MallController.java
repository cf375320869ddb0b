/*
 * Declares an empty public class with no fields or methods.
 */
package com.galveno.visual_scraper.crawler;

public class MallController {
}
