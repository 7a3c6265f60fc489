/*
 * Serializable holder for one paragraph: id, text and a favorite flag (0 or 1).
 */
package app.data.model;

import java.io.Serializable;

public class Paragraph implements Serializable {

    public int paragraphId;
    public String text;
    public int favorite = 0;
}
