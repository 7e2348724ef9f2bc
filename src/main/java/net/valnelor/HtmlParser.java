/*
 * Parses an HTML string into a jsoup Document by passing it, with an empty second argument, to
 * Parser.parse.
 */
package net.valnelor;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class HtmlParser {
    public static Document parseHtml(String source){
        return Parser.parse(source, "");
    }
}
