/*
 * Singleton access layer over a greenDAO database, optionally encrypted, that holds per-user talk
 * and image records plus per-device settings. init must supply a Context before the first query,
 * because getDaoSession lazily builds the open helper, DaoMaster and session; closeConnection
 * drops them so the next call reopens the database. setUserName resolves or creates the user row
 * and sets mUserId, which talk and image queries filter on and inserts stamp. It also resets the
 * device map that getDevices rebuilds from the DongSDK cache. Inserts do housekeeping too: talk
 * records are capped per user, and auto-saved images are replaced per device along with their
 * files.
 */
package cn.com.bradevik.cloudintercom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.bradevik.cloudintercom.bean.DeviceSetting;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.bean.User;

import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;
import com.greendao.gen.DeviceSettingDao;
import com.greendao.gen.ImageRecordDao;
import com.greendao.gen.TalkRecordDao;
import com.greendao.gen.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DaoManager {
    private final static String TAG = DaoManager.class.getSimpleName();
    private static final String DB_NAME = "intercom";
    /**
     * Passphrase handed to getEncryptedWritableDb only when mEncrypted is true.
     */
    private static final String ENCRYPTED_PWD = "<DB_PASSWORD>";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static volatile DaoManager manager = null;
    private Context mContext;
    private DaoMaster.DevOpenHelper mOpenHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private String mUserName;//当前用户
    /**
     * Stays 0 until setUserName resolves a name; record queries and inserts use it as the user
     * filter.
     */
    private long mUserId;//当前用户id
    private boolean mEncrypted = false;// 数据库是否加密
    /**
     * Maps device id to DeviceInfo; null means the map is rebuilt from the SDK cache on the next
     * getDevices call.
     */
    private Map<Integer, DeviceInfo> mDevices;// 当前用户的设备id
    /**
     * Per-user talk record cap, enforced after each new insert in insertOrReplaceTalkRecord.
     */
    private static final int MAX_TALK_RECORD = 500;

    protected DaoManager() {
    }

    // 返回数据库名，加密时加后缀"-mEncrypted"
    private String getDataBaseName() {
        return mEncrypted ? (DB_NAME + "-mEncrypted") : DB_NAME;
    }

    /**
     * 单例获取DaoManager
     */
    public static DaoManager getInstance() {
        // Later calls return the same object, which still needs init before any database access.
        if (manager == null) {
            manager = new DaoManager();
        }

        return manager;
    }

    /**
     * Only stores the values; the database opens lazily, so a changed encrypted flag takes effect
     * only after closeConnection clears the cached DaoMaster. Returns this for chaining, e.g.
     * getInstance().init(ctx, true).
     */
    public DaoManager init(Context context, boolean encrypted) {
        mContext = context;
        mEncrypted = encrypted;
        return this;
    }

    /**
     * 判断数据库MASTER是否存在，如果没有则创建
     */
    private DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            String dbName = getDataBaseName();
            DoorLog.d(TAG,"new DaoMaster(mEncrypted=" + mEncrypted + ", dbName=" + dbName + ')');
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, dbName);
            mOpenHelper = helper;
            // The encrypted and plain databases use different file names, so switching the flag
            // opens a separate database rather than converting the old one.
            Database database = mEncrypted ? helper.getEncryptedWritableDb(ENCRYPTED_PWD) : helper.getWritableDb();// 加密与否
            mDaoMaster = new DaoMaster(database);
        }

        return mDaoMaster;
    }

    /**
     * 判断数据库SESSION是否存在，如果没有则创建
     */
    private DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster();
            }
            mDaoSession = mDaoMaster.newSession();
        }

        return mDaoSession;
    }

    /**
     * 是否开启 QueryBuilder 的 debug 日志信息。
     */
    public void setDebug(boolean debug) {
        QueryBuilder.LOG_SQL = debug;
        QueryBuilder.LOG_VALUES = debug;
    }

    /**
     * 关闭数据库的唯一入口
     */
    public void closeConnection() {
        // The next getDaoSession opens the database again.
        closeHelper();
        closeDaoSession();
    }

    /**
     * 关闭OpenHelper数据连接
     */
    public void closeHelper() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
            // Dropping mDaoMaster along with the helper forces getDaoMaster to build a new helper
            // and database on next use, with the current mEncrypted.
            mDaoMaster = null;
        }
    }

    /**
     * 关闭清除DaoSession数据连接
     */
    public void closeDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    /**
     * 设置当前用户名称
     * @param userName 当前用户名称
     */
    public void setUserName(String userName) {
        // The same name keeps the existing id; a null name leaves mUserId at 0.
        if (!TextUtils.equals(mUserName, userName)) {
            mUserName = userName;
            mUserId = 0;
            if (mUserName != null) {
                mUserId = getUserIdOfName(mUserName);
            }
        }
        // Cleared even when the name is unchanged, so getDevices rereads the SDK device cache.
        mDevices = null;
    }

    /**
     * 获取用户id
     * @param name 用户名称
     * @return 用户id
     */
    public long getUserIdOfName(String name) {
        long userId;
        DaoSession daoSession = getDaoSession();
        List<User> list = daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.Name.eq(name))
                .list();
        if (list.size() > 0) {
            userId = list.get(0).getId();
        } else {
            User user = new User();//新增用户
            user.setName(name);
            // A missing name gets a new User row; insert returns its generated row id.
            userId = daoSession.getUserDao().insert(user);
        }
        return userId;
    }

    /**
     * 从缓存获取当前用户设备列表
     * @return mDevices
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, DeviceInfo> getDevices() {
        if (mDevices == null) {
            List<DeviceInfo> deviceList = DongSDKProxy.requestGetDeviceListFromCache();
            mDevices = new HashMap<>();
            for (DeviceInfo device : deviceList) {
                // Keyed by dwDeviceID; if two entries share an id, the later one wins.
                mDevices.put(device.dwDeviceID, device);
            }
        }
        return mDevices;
    }

    /**
     * 当前用户设备信息
     * @param deviceID 设备ID
     * @return mDevices.get(deviceID)
     */
    public DeviceInfo getDeviceInfo(int deviceID) {
        return getDevices().get(deviceID);
    }

    /**
     * 清除当前用户的通话记录和图片记录
     */
    public void clearData() {
        deleteTalkRecordsAll();
        deleteImageRecordsAll();
    }

    /**
     * 设备设置 数据库查询
     * @param deviceID 设置ID
     * @return deviceSettings|new DeviceSetting(deviceID, 0)
     */
    public DeviceSetting getDeviceSetting(int deviceID) {
        List<DeviceSetting> deviceSettings = getDaoSession().getDeviceSettingDao().queryBuilder()
                .where(DeviceSettingDao.Properties.DeviceId.eq(deviceID))
                .list();
        // The fallback DeviceSetting is not saved; it reaches the database only through
        // updateDeviceSetting.
        return deviceSettings.size() > 0 ? deviceSettings.get(0) : new DeviceSetting(deviceID, 0);
    }

    /**
     * 删除 设备设置 信息
     * @param deviceID 设置ID
     */
    public void deleteDeviceSetting(int deviceID) {
        getDaoSession().getDeviceSettingDao().queryBuilder()
                .where(DeviceSettingDao.Properties.DeviceId.eq(deviceID))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 更新设备设置信息
     * @param deviceSetting 设备设置
     */
    public void updateDeviceSetting(DeviceSetting deviceSetting) {
        // insertOrReplace writes a new row or overwrites the one with the same key; a zero device
        // id is ignored without error.
        if (deviceSetting.getDeviceId() != 0) {//只有设备号存在时更新
            getDaoSession().getDeviceSettingDao().insertOrReplace(deviceSetting);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////TalkRecord

    /**
     * 设置查询 TalkRecord 信息，按用户id，设备id & 倒序排列
     * @return 查询信息
     */
    private QueryBuilder<TalkRecord> getTalkRecordQueryBuilder() {
        TalkRecordDao dao = getDaoSession().getTalkRecordDao();
        // Lists only the current user's records whose device is in getDevices, newest first. Rows
        // of devices missing from the SDK cache stay in the table but are hidden.
        return dao.queryBuilder()
                .where(TalkRecordDao.Properties.UserId.eq(mUserId))
                .where(TalkRecordDao.Properties.DeviceId.in(getDevices().keySet()))
                .orderDesc(TalkRecordDao.Properties.StartTime);
    }

    /**
     * 查询TalkRecordsLazy对象表
     * @return getTalkRecordQueryBuilder().listLazy()
     */
    public LazyList<TalkRecord> getTalkRecordsLazy() {
        // The LazyList loads entities as they are read and keeps its cursor open until it is
        // closed.
        return this.getTalkRecordQueryBuilder().listLazy();
    }

    /**
     * 更新或插入 指定表
     * @param talkRecord TalkRecord表
     */
    public void insertOrReplaceTalkRecord(TalkRecord talkRecord) {
        // Checked before the write, because insertOrReplace assigns an id to a new record.
        boolean isInsert = talkRecord.getId() == null;
        // Device id 0 is rejected with IllegalArgumentException before anything is written.
        if (talkRecord.getDeviceId() == 0) {
            throw new IllegalArgumentException();
        }
        // The record is stamped with the current user, overwriting any user id it carried; a start
        // time of 0 means unset and becomes now.
        talkRecord.setUserId(mUserId);
        if (talkRecord.getStartTime() == 0) {
            talkRecord.setStartTime(System.currentTimeMillis());
        }

        TalkRecordDao dao = getDaoSession().getTalkRecordDao();
        dao.insertOrReplace(talkRecord);

        // Only new records trigger trimming; updates leave the count unchanged.
        if (isInsert) {
            // 超出最大条数时删除最旧的记录
            List<TalkRecord> maxRecord = dao.queryBuilder()
                    .where(TalkRecordDao.Properties.UserId.eq(mUserId))
                    .orderDesc(TalkRecordDao.Properties.StartTime)
                    .offset(MAX_TALK_RECORD)
                    .limit(1)
                    .list();
            // Offset 500 with limit 1 fetches the user's 501st newest record across all devices.
            // With 501 records after an insert, that is the oldest one, and the delete below
            // removes it plus any record with the same or an earlier start time, leaving at most
            // 500.
            if (!maxRecord.isEmpty()) {
                try {
                    long startTime = maxRecord.get(0).getStartTime();
                    StringBuilder sql = new StringBuilder();
                    sql.append("DELETE FROM ")
                            .append('"').append(TalkRecordDao.TABLENAME).append('"')
                            .append(" WHERE ")
                            .append('"').append(TalkRecordDao.Properties.UserId.columnName).append('"').append(" = ? AND ")
                            .append('"').append(TalkRecordDao.Properties.StartTime.columnName).append('"').append(" <= ? ");
                    // Raw SQL deletes in one statement; TalkRecord objects already cached in the
                    // session are not updated.
                    dao.getDatabase().execSQL(sql.toString(), new Object[]{mUserId, startTime});
                } catch (Exception ex) {
                    // A failed trim is only logged; the inserted record stays.
                    DoorLog.d(TAG, ex.toString());
                }
            }
        }
    }

    public void deleteTalkRecordsAll() {
        // Covers every talk record of the user, including devices that getTalkRecordQueryBuilder
        // hides.
        deleteTalkRecordsWhere(TalkRecordDao.Properties.UserId.eq(mUserId));
    }

    /**
     * 删除指定条件 TalkRecord 表内容
     * @param condMore 多条件
     */
    private void deleteTalkRecordsWhere(WhereCondition... condMore) {
        TalkRecordDao dao = getDaoSession().getTalkRecordDao();
        QueryBuilder<TalkRecord> builder = dao.queryBuilder();
        for (WhereCondition cond : condMore) {
            builder.where(cond);
        }
        List<TalkRecord> talkRecordList = builder.list();
        // Matching entities are loaded first, then deleted together in one transaction by
        // deleteInTx.
        dao.deleteInTx(talkRecordList);
    }
    // /////////////////////////////////////////////////////////////////////////////// ImageRecord

    public Uri getAutoSaveImageUri(int deviceId) {
        Uri uri = null;
        try {
            // getAutoSaveImage returns null when there is none, so getImageUri throws and the
            // catch turns that into a null result.
            ImageRecord record = getAutoSaveImage(deviceId);
            uri = record.getImageUri();
        } catch (Exception ex) {
            // 没有自动保存的图片时返回 null
        }
        return uri;
    }

    public ImageRecord getAutoSaveImage(int deviceId) {
        ImageRecordDao dao = getDaoSession().getImageRecordDao();

        List<ImageRecord> records = dao.queryBuilder()
                .where(ImageRecordDao.Properties.UserId.eq(mUserId))
                .where(ImageRecordDao.Properties.DeviceId.eq(deviceId))
                .where(ImageRecordDao.Properties.Auto.eq(true))
                .orderDesc(ImageRecordDao.Properties.Time)
                .list();
        return records.size() > 0 ? records.get(0) : null;
    }

    public LazyList<ImageRecord> getImageRecordsLazy(Integer date) {
        ImageRecordDao dao = getDaoSession().getImageRecordDao();

        // Only manually saved images (Auto false) of the current user are listed; a null date
        // lists every date, and a value keeps that date only.
        QueryBuilder<ImageRecord> builder = dao.queryBuilder()
                .where(ImageRecordDao.Properties.UserId.eq(mUserId))
                .where(ImageRecordDao.Properties.Auto.eq(false));
        if (date != null) {
            builder.where(ImageRecordDao.Properties.Date.eq(date));
        }
        builder.orderDesc(ImageRecordDao.Properties.Time);
        return builder.listLazy();
    }

    public List<Integer> getImageRecordDates() {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append('"').append(ImageRecordDao.Properties.Date.columnName).append('"')
                .append(" FROM ")
                .append('"').append(ImageRecordDao.TABLENAME).append('"')
                .append(" WHERE ")
                .append('"').append(ImageRecordDao.Properties.UserId.columnName).append('"').append(" = ? AND ")
                .append('"').append(ImageRecordDao.Properties.Auto.columnName).append('"').append(" = ?")
                .append(" GROUP BY ")
                .append('"').append(ImageRecordDao.Properties.Date.columnName).append('"')
                .append(" ORDER BY ")
                .append('"').append(ImageRecordDao.Properties.Date.columnName).append('"')
                .append(" DESC");
        // Auto is bound as "0" because rawQuery takes string arguments and the boolean column
        // holds false as 0. The result is each distinct Date of manual records, newest first.
        Cursor cursor = getDaoSession().getDatabase().rawQuery(sql.toString(), new String[]{String.valueOf(mUserId), "0"});
        List<Integer> dateList;
        try {
            dateList = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    dateList.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return dateList;
    }

    public void insertImageRecord(ImageRecord record) {
        record.setUserId(mUserId);
        // A Time of 0 means unset and is replaced by the current time.
        if (record.getTime() == 0) {
            record.setTime(System.currentTimeMillis());
        } else {
            record.setTime(record.getTime());
        }
        ImageRecordDao dao = getDaoSession().getImageRecordDao();
        if (record.getAuto()) {//auto save need delete before insert
            Database db = dao.getDatabase();
            // Deleting the device's previous auto-saved records and inserting the new one share
            // one transaction, so either both are committed or neither is.
            db.beginTransaction();
            try {
                List<ImageRecord> deletedRecords =
                        deleteImageRecordsWhereInner(
                                ImageRecordDao.Properties.DeviceId.eq(record.getDeviceId()),
                                ImageRecordDao.Properties.Auto.eq(true));
                dao.insert(record);
                db.setTransactionSuccessful();
                // Files of replaced records are deleted only after the transaction is marked
                // successful. If an exception comes earlier, endTransaction rolls back, and the
                // old rows and files stay.
                for (ImageRecord r : deletedRecords) {
                    r.deleteFile();
                }
            } catch (Exception ex) {
                // The exception is only logged, so callers get no sign that the insert failed.
                DoorLog.w(TAG, "insertImageRecord " + ex.toString());
            } finally {
                if (db.inTransaction())
                    db.endTransaction();
            }
        } else {
            dao.insert(record);
        }
    }

    public void deleteImageRecord(ImageRecord record) {
        ImageRecordDao dao = getDaoSession().getImageRecordDao();
        dao.delete(record);
        record.deleteFile();
    }

    public void deleteImageRecordsAll() {
        // With no extra conditions, this removes every image record of the current user,
        // auto-saved and manual, together with their files.
        deleteImageRecordsWhere();
    }

    public void deleteImageRecordsByDate(int date) {
        // Only manual records of that date are removed; auto-saved images are kept.
        deleteImageRecordsWhere(
                ImageRecordDao.Properties.Auto.eq(false),
                ImageRecordDao.Properties.Date.eq(date));
    }

    private void deleteImageRecordsWhere(WhereCondition... condMore) {
        List<ImageRecord> recordList = deleteImageRecordsWhereInner(condMore);
        for (ImageRecord record : recordList) {
            record.deleteFile();
        }
    }

    private List<ImageRecord> deleteImageRecordsWhereInner(WhereCondition... condMore) {
        // Every delete is scoped to mUserId first. The deleted entities are returned so callers
        // can remove their files, inside or after a transaction.
        ImageRecordDao dao = getDaoSession().getImageRecordDao();
        QueryBuilder<ImageRecord> builder = dao.queryBuilder();
        builder.where(ImageRecordDao.Properties.UserId.eq(mUserId));
        for (WhereCondition cond : condMore) {
            builder.where(cond);
        }
        List<ImageRecord> recordList = builder.list();
        dao.deleteInTx(recordList);
        return recordList;
    }
}
