/*
 * Saves accounts as JSON files under one directory. A list file holds all accounts in order, and
 * separate per-key files each hold a single account. save and remove read the whole list, edit it
 * in memory and write the whole file back. The static find reads the same list file, given only a
 * directory.
 */
package com.velretia.sdk.login.model;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 账号存储：storeDir 下 normal 文件保存账号列表（最近使用的在前），每个 key 一个文件保存一个账号
 */
public class AccountStore {
    public static final String KEY_CURRENT = "current";

    final File dir;

    public AccountStore(File dir) {
        this.dir = dir;
        // The directory is created up front so later writes have somewhere to go; the result of
        // mkdirs is not checked.
        dir.mkdirs();
    }

    /**
     * 保存到列表最前面，同 uid 的旧记录被替换
     */
    public void save(Account account) {
        ArrayList list = getAccounts();
        // Removing first means an account that is already saved moves to the front instead of
        // being duplicated; for example, with the list [A, B], saving B again gives [B, A].
        remove(list, account);
        list.add(0, account);
        writeList(list);
    }

    public void remove(Account account) {
        ArrayList list = getAccounts();
        remove(list, account);
        writeList(list);
    }

    public Account getAccount(String key) {
        try {
            // Any failure gives null rather than an exception: a missing file, bad JSON, or a
            // missing uid or username.
            return fromJson(new JSONObject(FileUtil.readFile(new File(dir, key).getPath())));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * null 清空该 key
     */
    public void setAccount(Account account, String key) {
        File file = new File(dir, key);
        if (account == null) {
            file.delete();
        } else {
            FileUtil.writeFile(toJson(account).toString(), file.getPath());
        }
    }

    public ArrayList getAccounts() {
        return readList(dir);
    }

    /**
     * storeDir 中用户名为 username 的账号，没有时为 null
     */
    public static Account find(File dir, String username) {
        // Reads the list file fresh on every call and returns the first match, which is the entry
        // saved most recently because save puts entries at the front.
        for (Object o : readList(dir)) {
            if (((Account) o).username.equals(username)) {
                return (Account) o;
            }
        }
        return null;
    }

    private static void remove(ArrayList list, Account account) {
        // Walks backwards so that removing index i does not shift the indices still to be visited;
        // every entry with a matching uid is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            // The uid comparison ignores case, so uids that differ only in case count as the same
            // account; a null uid on the argument matches nothing.
            if (((Account) list.get(i)).uid.equalsIgnoreCase(account.uid)) {
                list.remove(i);
            }
        }
    }

    private static ArrayList readList(File dir) {
        ArrayList list = new ArrayList();
        try {
            // A bad entry throws inside the loop, so that entry and every entry after it are
            // dropped, while the entries already read are kept.
            JSONArray array = new JSONArray(FileUtil.readFile(new File(dir, SdkConfig.normalType).getPath()));
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // 没有文件或内容有误时列表为空
        }
        return list;
    }

    private void writeList(ArrayList list) {
        JSONArray array = new JSONArray();
        for (Object o : list) {
            array.put(toJson((Account) o));
        }
        // Overwrites the whole list file with the edited list.
        FileUtil.writeFile(array.toString(), new File(dir, SdkConfig.normalType).getPath());
    }

    private static Account fromJson(JSONObject json) throws JSONException {
        Account account = new Account();
        account.uid = json.getString("uid");
        account.username = json.getString("username");
        // toJson puts a null token, which leaves the key absent, and optString then restores null
        // on reading.
        account.token = json.optString("token", null);
        return account;
    }

    private static JSONObject toJson(Account account) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", account.uid);
            json.put("username", account.username);
            json.put("token", account.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
