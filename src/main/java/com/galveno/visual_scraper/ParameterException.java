/*
 * Checked exception carrying only a message; ScrapService.startLoginAndParsing declares it.
 */
package com.galveno.visual_scraper;

public class ParameterException extends Exception {
    public ParameterException(String msg){
        super(msg);
    }
}
