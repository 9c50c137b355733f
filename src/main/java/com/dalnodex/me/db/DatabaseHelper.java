/*
 * Creates and holds the app's SQLite database "hearme.db" through one shared helper instance. Its
 * onCreate defines six tables: special, special_history, audio, search_history, user and msg.
 * onUpgrade reruns the same statements, and since each uses IF NOT EXISTS, an existing table keeps
 * its columns and data while a missing one is added.
 */
package com.dalnodex.me.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dangdang.zframework.log.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by the first getInstance call; later calls return it whatever context they
     * pass.
     */
    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        // Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade the next time the
        // database is opened.
        super(context, "hearme.db", null, 1);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    	// No columns are altered and no data is moved: tables already present stay exactly as they
    	// were. For example, a column added to the user statement later would not appear in an
    	// existing user table.
    	onCreate(db);
    }

    @Override
	public final void onCreate(SQLiteDatabase db) {
        // 这面为创建对应的表
        try {
        	// 专辑信息表
            String tabCreate = "create table IF NOT EXISTS special (_id integer primary key autoincrement, "
            		+ "special_id  varchar unique not null, "
            		+ "sale_id  varchar, "
            		+ "special_name  varchar, "
                    + "author varchar, "
                    + "reader varchar, "
                    + "listen_progress varchar, "
                    + "last_time long default 0, "
                    + "user_id varchar, "
                    + "user_name varchar, "
                    + "special_cover varchar, "
                    + "is_full int default 0, "
                    + "is_favor int default 0, "
                    + "done int default 0, "
                    + "exp_column1 varchar, "
                    + "exp_column2 varchar, "
                    + "exp_column3 varchar);";
            // special_id is unique, so a second insert with the same id fails unless the caller
            // picks a conflict policy. Columns typed long get NUMERIC affinity in SQLite, since
            // the name contains none of INT, CHAR, TEXT, CLOB, BLOB, REAL, FLOA or DOUB; varchar
            // gets TEXT affinity.
            db.execSQL(tabCreate);
            
            // 专辑续听信息表
            tabCreate = "create table IF NOT EXISTS special_history (audio_id varchar, audio_name varchar, audio_cover varchar, audio_url varchar, audio_index int default -1, "
            		+ "_id integer primary key autoincrement, "
            		+ "special_id  varchar unique not null, "
            		+ "sale_id  varchar, "
            		+ "special_name  varchar, "
            		+ "author varchar, "
            		+ "reader varchar, "
            		+ "listen_progress varchar, "
            		+ "last_time long default 0, "
            		+ "user_id varchar, "
            		+ "user_name varchar, "
            		+ "special_cover varchar, "
            		+ "is_full int default 0, "
            		+ "is_favor int default 0, "
            		+ "done int default 0, "
            		+ "exp_column1 varchar, "
            		+ "exp_column2 varchar, "
            		+ "exp_column3 varchar);";
            // special_history repeats every special column after five audio columns, with
            // special_id again unique, so it holds one row per special_id.
            db.execSQL(tabCreate);
            
            // 音频信息表
            tabCreate = "create table IF NOT EXISTS audio (_id integer primary key autoincrement, "
                    + "audio_id  varchar unique not null, "
                    + "special_id  varchar, "
                    + "special_name  varchar, "
                    + "audio_name  varchar, "
                    + "file_size long default 0, "
                    + "is_finish int default 0, "
                    + "listen_progress long default 0, "
                    + "last_time long default 0, "
                    + "user_id varchar, "
                    + "user_name varchar, "
                    + "audio_cover varchar, "
                    + "audio_url varchar not null, "
                    + "audio_index int default -1, "
                    + "exp_column1 varchar, "
                    + "exp_column2 varchar, "
                    + "exp_column3 varchar);";
            // audio_url is not null, so an insert without a url fails; audio_index defaults to -1.
            db.execSQL(tabCreate);
            
            // 搜索记录表
            tabCreate = "create table IF NOT EXISTS search_history (_id integer primary key autoincrement, "
                    + "word  varchar unique not null, "
                    + "time  long default 0, "
                    + "exp_column1 varchar, "
                    + "exp_column2 varchar, "
                    + "exp_column3 varchar);";
            // word is unique, so the same search word can be stored only once.
            db.execSQL(tabCreate);
            
            // 用户信息表
            tabCreate = "create table IF NOT EXISTS user (_id integer primary key autoincrement, "
                    + "user_id  varchar unique not null, "
                    + "username  varchar, "
                    + "third  varchar, "
                    + "last_time long default 0, "
                    + "token varchar, "
                    + "head_img varchar, "
                    + "sex int default 1, "
                    + "login_type int default 0, "
                    + "exp_column1 varchar, "
                    + "exp_column2 varchar, "
                    + "exp_column3 varchar);";
            // sex defaults to 1 and login_type to 0, which is the code that LoginType.fromCode
            // maps to DEFAULT.
            db.execSQL(tabCreate);
            
            // 消息表
            tabCreate = "create table IF NOT EXISTS msg (_id integer primary key autoincrement, "
                    + "code  varchar not null, "
                    + "title  varchar, "
                    + "content  varchar, "
                    + "msg_id varchar, "
                    + "type int default -1, "
                    + "read int default 0, "
                    + "time long default 0, "
                    + "exp_column1 varchar, "
                    + "exp_column2 varchar, "
                    + "exp_column3 varchar);";
            // msg has no unique column besides _id, so the same msg_id can appear in many rows;
            // type defaults to -1 and read to 0.
            db.execSQL(tabCreate);
        } catch (Exception e) {
        	// One try covers all six statements, so a failure is logged and every table after the
        	// failing one is skipped.
        	Logger.d(getClass().getName(), e.toString());
        }
	}
}
