/*
 * Stores the saved user accounts as one encrypted JSON array in a file on external storage, with a
 * copy in the app's private directory. Each change loads the whole list, rebuilds the array and
 * rewrites the file. saveAccount puts the given account first and drops any older entry with the
 * same userId, so getFirstAccount returns the most recently saved account. backupToInternal and
 * restoreFromInternal copy the encrypted file as-is between the two locations.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AccountStorage {

    private static final String storageDir;

    static {
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.c3733.game.sdk";
    }

    public static List<UserAccount> loadAccounts() {
        String fileData = CommonUtils.readFileToString(getInfoPath());
        // A missing or empty file gives null, while a decode failure gives an empty or partial
        // list, so callers must handle both cases.
        if (TextUtils.isEmpty(fileData)) {
            return null;
        }
        String jsonString = CommonUtils.decrypt(fileData);

        List<UserAccount> accounts = new ArrayList<UserAccount>();
        try {
            JSONArray array = new JSONArray(jsonString);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                accounts.add(new UserAccount(array.getJSONObject(i)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return accounts;
    }

    public static void backupToInternal(Context context) {
        if (new File(getInfoPath()).exists()) {
            // Copies the encrypted text unchanged; the data is not decrypted here.
            CommonUtils.writeFile(
                    CommonUtils.readFileToString(getInfoPath()).getBytes(), 
                        getInternalInfoPath(context));
        }
    }

    public static void saveAccount(UserAccount userAccount) {
        List<UserAccount> accounts = loadAccounts();
        JSONArray array = new JSONArray();
        String userId = userAccount.userId;
        // The new account is written first so it becomes index 0; for example, stored [B, A]
        // followed by saving A yields [A, B].
        array.put(userAccount.toJson());

        if (accounts != null && !accounts.isEmpty()) {
            for (UserAccount item : accounts) {
                if (!userId.equals(item.userId)) {
                    array.put(item.toJson());
                }
            }
        }
        CommonUtils.writeFile(CommonUtils.encrypt(array.toString()).getBytes(), getInfoPath());
    }

    public static UserAccount getFirstAccount() {
        List<UserAccount> accounts = loadAccounts();
        if (accounts == null || accounts.isEmpty()) {
            return null;
        }
        return accounts.get(0);
    }

    public static void restoreFromInternal(Context context) {
        File storageInfoFile = new File(getInfoPath());
        // The backup is restored only when the external file is missing, so an existing external
        // file is never overwritten.
        if (!storageInfoFile.exists()) {
            File backupInfoFile = new File(getInternalInfoPath(context));
            if (backupInfoFile.exists()) {
                CommonUtils.writeFile(CommonUtils.readFileToString(backupInfoFile.getAbsolutePath()).getBytes(),
                        storageInfoFile.getAbsolutePath());
            }
        }
    }

    public static void removeAccount(UserAccount userAccount) {
        List<UserAccount> accounts = loadAccounts();
        // With no stored accounts there is nothing to remove, and the file is left untouched.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (UserAccount item : accounts) {
            // Every entry with a matching userId is dropped, not only the first one.
            if (!userAccount.userId.equals(item.userId)) {
                array.put(item.toJson());
            }
        }
        CommonUtils.writeFile(CommonUtils.encrypt(array.toString()).getBytes(), getInfoPath());
    }

    private static String getInfoPath() {
        return storageDir + "/info.json";
    }

    private static String getInternalInfoPath(Context context) {
        return context.getDir("user", Context.MODE_PRIVATE).getAbsolutePath() + "/info.json";
    }
}
