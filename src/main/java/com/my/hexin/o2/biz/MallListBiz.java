/*
 * Static front over the MallListDao singleton; most methods check their arguments first and skip
 * the call or return a fallback when one is null or empty.
 */
package com.my.hexin.o2.biz;

import android.text.TextUtils;

import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.dao.MallListDao;

import java.util.ArrayList;
import java.util.List;

public class MallListBiz {
    public static int getMallCount() {
        return MallListDao.getInstance().getMallCount();
    }

    /**
     * Saves each body with its own DAO call; a null list does nothing, and elements are passed on
     * without a null check.
     */
    public static void addMall(List<MallBody> mMallBodyList) {
        if (mMallBodyList != null) {
            for (MallBody mMallBody : mMallBodyList) {
                MallListDao.getInstance().saveMallInfo(mMallBody);
            }
        }
    }

    public static void delMall(String mallId) {
        if (!TextUtils.isEmpty(mallId)) {
            MallListDao.getInstance().deleteMallInfo(mallId);
        }
    }

    public static void clearMall() {
        MallListDao.getInstance().clearMallInfo();
    }

    public static void updateMall(MallBody mMallBody) {
        if (mMallBody != null) {
            MallListDao.getInstance().updateMallInfo(mMallBody);
        }
    }

    public static List<MallBody> getAllMall() {
        return MallListDao.getInstance().getMallList();
    }

    /**
     * Empty code or type returns null, not an empty list. A type of "-1" filters by city code
     * alone, e.g. ("X","-1") calls getShowMallsByCode("X"); any other type uses both values.
     */
    public static List<MallBody> getShowMalls(String cityCode, String cityType) {
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityType)) {
            return null;
        }
        if ("-1".equals(cityType)) {
            return MallListDao.getInstance().getShowMallsByCode(cityCode);
        }
        return MallListDao.getInstance().getShowMalls(cityCode, cityType);
    }

    /**
     * Returns an empty string, not null, when either argument is empty.
     */
    public static String getMallColumnValue(String mallId, String column) {
        if (TextUtils.isEmpty(mallId) || TextUtils.isEmpty(column)) {
            return "";
        }
        return MallListDao.getInstance().getMallColumnValue(mallId, column);
    }

    /**
     * Returns a fresh empty list on empty input, so unlike getShowMalls the result is non-null
     * here.
     */
    public static List<MallBody> searchMall(String keyWord, String cityCode) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(cityCode)) {
            return new ArrayList<MallBody>();
        }
        return MallListDao.getInstance().searchMallList(keyWord, cityCode);
    }
}
