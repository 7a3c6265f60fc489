/*
 * Serializable holder for one category's id, display name and image name, so a whole category can
 * travel in an Intent extra.
 */
package app.data.model;

import java.io.Serializable;

public class Category implements Serializable {

    public int categoryId;
    public String categoryName;
    public String imageName;

    public Category() {
    }

    public Category(int categoryId, String name, String imageName, int order) {
        this.categoryId = categoryId;
        this.categoryName = name;
        this.imageName = imageName;
    }
}
