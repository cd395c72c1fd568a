/*
 * Carries the text, image, url, image_shell and qrcode fields used for sharing, with separate
 * tencent_* variants and pay_* texts that can change later. An instance is built either through
 * the four-argument constructor or through the fluent Builder, which copies every field in one
 * step.
 */
package com.dorbedor.radio.models.model;

public class NShare extends NObject {
    private static final long serialVersionUID = -3412409147539798338L;
    public final String text;
    public final String tencent_text;
    public final String tencent_title;
    public final String image;
    public final String url;
    public final String image_shell;
    public final String qrcode;
    
    /**
     * Not final, so these two texts can be replaced after construction.
     */
    public String pay_text;
    public String pay_tencent_text;

    /**
     * Fills the remaining fields with empty strings, so none of them is null after this
     * constructor.
     */
    public NShare(String text, String image, String url, String tencent_text) {
        this.text = text;
        this.image = image;
        this.url = url;
        this.tencent_text = tencent_text;
        this.tencent_title = "";
        this.image_shell = "";
        this.qrcode = "";
        
        this.pay_text = "";
        this.pay_tencent_text = "";
    }

    /**
     * Copies the builder's values as they are. Fields never set on the builder arrive as null,
     * unlike the empty strings the public constructor uses.
     */
    private NShare(Builder builder) {
        text = builder.text;
        tencent_title = builder.tencent_title;
        tencent_text = builder.tencent_text;
        image = builder.image;
        url = builder.url;
        image_shell = builder.image_shell;
        qrcode = builder.qrcode;
        
        pay_text = builder.pay_text;
        pay_tencent_text = builder.pay_tencent_text;
    }

    /**
     * Each setter stores its value and returns the same builder, so calls can be chained before
     * build().
     */
    public static final class Builder {
        private String text;
        private String tencent_title;
        private String tencent_text;
        private String image;
        private String url;
        private String image_shell;
        private String qrcode;
        private String pay_text;
        private String pay_tencent_text;

        public Builder() {
        }

        public Builder text(String val) {
            text = val;
            return this;
        }

        public Builder tencent_title(String val) {
            tencent_title = val;
            return this;
        }

        public Builder tencent_text(String val) {
            tencent_text = val;
            return this;
        }

        public Builder image(String val) {
            image = val;
            return this;
        }

        public Builder url(String val) {
            url = val;
            return this;
        }

        public Builder image_shell(String val) {
            image_shell = val;
            return this;
        }

        public Builder qrcode(String val) {
            qrcode = val;
            return this;
        }

        public Builder pay_text(String val) {
            pay_text = val;
            return this;
        }
        public Builder pay_tencent_text(String val) {
            pay_tencent_text = val;
            return this;
        }

        /**
         * Every call creates a new NShare from the builder's current values, so one builder can
         * produce several instances.
         */
        public NShare build() {
            return new NShare(this);
        }
    }
}
