/*
 * Edits one profile field in an EditText dialog. On OK it posts an update carrying the whole
 * profile with that one field replaced. onCreateDialog prefills the input from the arguments. save
 * builds five texts from the "personalInfo" model and sends them through the host AssistActivity.
 * Its success callback writes the value back into that same model, tells the host through
 * OnInfoEditListener and caches the model for the signed-in user. The host must be an
 * AssistActivity that also implements OnInfoEditListener, because both casts assume it.
 */
package com.hy.up91.android.edu.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.hy.up91.android.edu.action.UpdatePersonalInfoRequest;
import com.nd.android.lesson.model.PersonalInfo;
import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.util.NetworkUtil;
import com.nd.hy.android.hermes.assist.view.base.AssistActivity;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.up91.c1772.R;

/**
 * Edits one text field of the profile: "title" labels it, "content" is its shown text and "editType" says which
 * (4 nick name, 5 real name, 6 QQ, 7 email, 8 mobile). The profile is sent with that field changed; once the server
 * took it, the "personalInfo" model gets the value, the user's cached profile is replaced by it and the page that
 * shows the dialog is told.
 */
public class PersonalInfoEditDialog extends DialogFragment {

    /**
     * Implemented by the host activity. A successful save calls exactly one of these methods,
     * chosen by editType.
     */
    public interface OnInfoEditListener {
        void onNickNameEdited(String nickName);

        void onRealNameEdited(String realName);

        void onQqEdited(String qq);

        void onEmailEdited(String email);

        void onMobilePhoneEdited(String mobilePhone);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout's root must itself be an EditText, as the cast assumes. It is inflated with
        // no parent and becomes the dialog's whole view.
        final EditText input = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_info_edit, null);
        String content = getArguments().getString("content");
        // The not_filled placeholder is not copied into the input, so an unset field starts empty
        // rather than holding that label as text.
        if (!getString(R.string.not_filled).equals(content)) {
            input.setText(content);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title")).setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, so "  abc " is sent as "abc", and a field of spaces
                        // alone sends an empty string.
                        save(getArguments().getInt("editType"), input.getText().toString().trim());
                    }
                }).create();
    }

    private void save(final int editType, final String value) {
        final AssistActivity page = (AssistActivity) getActivity();
        // Offline, nothing is sent and nothing changes, so the field keeps its old value.
        if (!NetworkUtil.isNetworkAvailable(page)) {
            page.showMessage(page.getString(R.string.network_connet_fail));
            return;
        }
        PersonalInfo model = (PersonalInfo) getArguments().getSerializable("personalInfo");
        // With no model passed, a fresh PersonalInfo supplies the fields that are not being
        // edited.
        final PersonalInfo info = model == null ? new PersonalInfo() : model;
        // The order nick name, real name, QQ, email, mobile matches editType 4 to 8, so editType -
        // 4 is the index: editType 6 replaces texts[2], the QQ. A value outside 4..8 throws
        // ArrayIndexOutOfBoundsException on the next line, before any request is made.
        String[] texts = {info.getNickName(), info.getRealName(), info.getQq(), info.getEmail(), info.getMobile()};
        texts[editType - 4] = value;
        // City, province and sex pass through from the model unchanged.
        page.postAction(new UpdatePersonalInfoRequest(texts[0], texts[1], texts[2], texts[3], texts[4], info.getCity(),
                info.getProvince(), info.getSex()), new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                OnInfoEditListener listener = (OnInfoEditListener) page;
                // The cases mirror the array order above. default covers 8, because any value
                // outside 4..8 has already thrown.
                switch (editType) {
                    case 4:
                        info.setNickName(value);
                        listener.onNickNameEdited(value);
                        break;
                    case 5:
                        info.setRealName(value);
                        listener.onRealNameEdited(value);
                        break;
                    case 6:
                        info.setQq(value);
                        listener.onQqEdited(value);
                        break;
                    case 7:
                        info.setEmail(value);
                        listener.onEmailEdited(value);
                        break;
                    default:
                        info.setMobile(value);
                        listener.onMobilePhoneEdited(value);
                }
                // The cache is written only after the server accepted the change, under a key
                // ending in the user id; user 1001 gives PERSONAL_INFO_CACHE_1001.
                new ObjectCache<String, PersonalInfo>(page, "PERSONAL_INFO_CACHE", PersonalInfo.class)
                        .put("PERSONAL_INFO_CACHE_" + AssistModule.INSTANCE.getUserState().getUserId(), info);
                page.showMessage(page.getString(R.string.modify_success));
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
                // On failure, neither the model nor the cache nor the host listener changes.
                page.showMessage(page.getString(R.string.modify_fail));
            }
        });
    }
}
