/*
 * Gson maps each element of an order's items array onto one of these. Every measure, quantity
 * included, arrives as a string, so a caller that needs a number must parse it and allow for null
 * when a key is missing. Getters return the raw values unchanged, and nothing here checks that
 * sizes, units and weights agree.
 */
package com.app.charteringroro.model.quotationDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cargo row of an order, with the package type's name.
 */
public class Orderitem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * Length, width and height share the single unit field below; none of them carries its own
     * unit.
     */
    @SerializedName("length")
    @Expose
    private String length;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * Read from the snake_case key weight_unit and applies to weight only, not to the dimensions.
     */
    @SerializedName("weight_unit")
    @Expose
    private String weightUnit;
    @SerializedName("description")
    @Expose
    private String description;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getUnit() {
        return unit;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public String getDescription() {
        return description;
    }
}
