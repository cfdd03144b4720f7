package com.hy.up91.android.edu.action;

import android.net.Uri;

import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.InputStream;

/**
 * Uploads the picture at the Uri as the user's avatar; the answer is the URL it is served at.
 */
public class UploadAvatarRequest implements Action<String> {
    private final String uri;

    public UploadAvatarRequest(String uri) {
        this.uri = uri;
    }

    @Override
    public String execute() throws Exception {
        InputStream in = AppContextUtil.getContext().getContentResolver().openInputStream(Uri.parse(uri));
        return Http.post("/avatar", Http.readAll(in), String.class);
    }
}
