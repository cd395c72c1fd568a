package com.dorbedor.radio.ui.fragment.musician;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.router.RouteNode;

import java.util.ArrayList;

/**
 * Route to GalleryFragment. The keys written in getBundle must match those read in bind.
 */
public class GalleryNode implements RouteNode<GalleryFragment> {
  public static final String ARG_COMMENT = "argComment";

  public static final String INDEX = "index";

  public static final String PREFIX = "prefix";

  public static final String URLS = "urls";

  @Nullable
  public NComment argComment;

  public int index;

  public String prefix;

  public ArrayList<String> urls;

  public GalleryNode(@Nullable NComment argComment, int index, String prefix, ArrayList<String> urls) {
    this.argComment = argComment;

    this.index = index;
    this.prefix = prefix;
    this.urls = urls;
  }

  public GalleryNode() {
  }

  @Override
  public void bind(GalleryFragment target, Bundle arguments) {
    // Without a comment this reads null, which hides the comment button in the fragment.
    target.commentInfo = (NComment)arguments.getSerializable(ARG_COMMENT);
    // A missing index reads 0, the first page.
    target.index = arguments.getInt(INDEX);
    target.prefix = arguments.getString(PREFIX);
    target.urls = arguments.getStringArrayList(URLS);
  }

  @Override
  public Bundle getBundle() {
    Bundle arguments = new Bundle();
    arguments.putSerializable(ARG_COMMENT, argComment);
    arguments.putInt(INDEX, index);
    arguments.putString(PREFIX, prefix);
    arguments.putStringArrayList(URLS, urls);
    return arguments;
  }

  @Override
  public String getName() {
    // Must equal the fully qualified class name of the target fragment.
    return "com.dorbedor.radio.ui.fragment.musician.GalleryFragment";
  }

  @Override
  public boolean needLogin() {
    return false;
  }

  @Override
  public boolean isFragment() {
    return true;
  }
}
