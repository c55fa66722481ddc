package jp.jalvelin.pelmanism.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import jp.jalvelin.pelmanism.util.LogUtil;
import jp.jalvelin.pelmanism.util.UnZip;

/**
 * SqliteAccessクラス
 */
public class SQliteAccss extends SQLiteOpenHelper {

	/** DB名 */
	private static String DB_NAME = "pelmanism.db";
	/**
	 * Zip asset holding the prebuilt database file.
	 */
	private static String DB_NAME_ASSET = "pelmanism.zip";

	/** DBパス */
	private String mDbPath;

	/** コンテキスト */
	private final Context mContext;

	/**
	 * コンストラクタ
	 *
	 * @param Context context コンテキスト
	 */
	public SQliteAccss(Context context) {
		// Schema version 2; onCreate and onUpgrade do nothing, so the schema comes only from the
		// copied asset.
		super(context, DB_NAME, null, 2);
		mContext = context;
		// On this model the path is a directory and DB_NAME is appended later; elsewhere it is the
		// full file path.
		if(Build.MODEL.equals("F-05D"))
			mDbPath = Environment.getDataDirectory()
					+ "/data/" + mContext.getPackageName() + "/databases/";
		else
			mDbPath = context.getDatabasePath(DB_NAME).getPath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.print("OLD DB VERSION", oldVersion);
		LogUtil.print("NEW DB VERSION", newVersion);
	}

	/**
	 * DB作成
	 *
	 * 書き込み可能なDBが存在しない場合、
	 * アセット上にあるDBを書き込み可能な場所へコピーする。
	 * @return コピーした場合true
	 * @throws IOException DB作成時にエラーが発生した場合
	 */
	public boolean createEmptyDataBase() throws IOException {

        SQLiteDatabase sdb = null;
        boolean ret = false;

        if (checkDataBaseExists()) {
        } else {

        	try {
        		// On that model only the directory is created; elsewhere getReadableDatabase
        		// creates it along with a placeholder file that the copy then overwrites.
        		if(Build.MODEL.equals("F-05D")) {
    				// DB用フォルダの作成
    				File f = new File(mDbPath);
    				if (!f.exists()) {
    					f.mkdirs();
    				}
        		} else {
	            	// 読み取り用にDBを開く
	            	sdb = getReadableDatabase();
        		}
            	copyDataBaseFromAsset();
            	ret = true;
            } finally {
                if (sdb != null)
                    sdb.close();
            }
        }
        return ret;
    }

    /**
     * DB存在判定
     *
     * 書き込み可能なDBが置かれるパスに移動し
     * 書き込み可能なDBが使用可能か判定する。
     * 存在しない場合、falseを返却する。
     * @return 書き込み可能なDBが存在する場合true
     */
	private boolean checkDataBaseExists() {
		SQLiteDatabase checkDb = null;
		try {
			if(Build.MODEL.equals("F-05D"))
				checkDb = SQLiteDatabase.openDatabase(
						mDbPath + DB_NAME, 
						null,
						SQLiteDatabase.OPEN_READONLY);
			else
				checkDb = SQLiteDatabase.openDatabase(
						mDbPath, 
						null,
						SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// データベースはまだ存在していない
		}

		if (checkDb != null) {
			checkDb.close();
		}

		// The database counts as present only if it opens read-only; a missing or unreadable file
		// returns false.
		return checkDb != null;
	}

	/**
	 * DBコピー
	 *
	 * アセット上にあるDBを
	 * システム上の既定の場所にコピーする
	 * @throws IOException DBコピー時に発生した場合
	 */
	private void copyDataBaseFromAsset() throws IOException {

		// The destination passed here matches the path form used in checkDataBaseExists.
		if(Build.MODEL.equals("F-05D"))
			// Zipを解凍する
			UnZip.extractZipFiles(mContext, mDbPath + DB_NAME, DB_NAME_ASSET);
		else
			// Zipを解凍する
			UnZip.extractZipFiles(mContext, mDbPath, DB_NAME_ASSET);
    }

	/**
	 * DB作成処理
	 *
	 * Insert処理等、DB操作処理を行う前に
	 * 書き込み用DBを作成する。
	 * @param Context context コンテキスト
	 * @return target ターゲットオブジェクト
	 */
	public static SQliteAccss openDataBase(Context context) {

		SQliteAccss target = new SQliteAccss(context);

		try {
			// After a copy a new helper is built, so it opens the copied file rather than the one
			// that existed before.
			if(target.createEmptyDataBase()) {
				target = new SQliteAccss(context);
			}
		} catch (IOException e){
			e.printStackTrace();
		}

		return target;
	}

	/**
	 * データ挿入
	 *
	 * 対象テーブルにデータを挿入する。
	 * @param Context context コンテキスト
	 * @param String tblName テーブル名
	 * @param ContentValues values カラム-値
	 * @return レコードID
	 */
	public static long insertDb(Context context, String tblName, ContentValues values) {
		long ret = 0;

		SQLiteDatabase sdb = null;
		try {
			// Every call reopens the helper and may copy the asset, then closes the database in
			// finally.
			sdb = SQliteAccss.openDataBase(context).getWritableDatabase();
			LogUtil.print("insertDb", new String[]{tblName});
			ret = sdb.insert(tblName, null, values);
			// Failures are only logged, and the return value can be -1.
			if(ret <= 0)
				throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sdb != null)
				sdb.close();
		}

		return ret;
	}

	/**
	 * データ挿入
	 *
	 * 対象テーブルにデータを挿入する。
	 * @param SQLiteDatabase sdb SQLiteDatabase
	 * @param String tblName テーブル名
	 * @param ContentValues values カラム-値
	 * @return レコードID
	 */
	public static long insertDb(SQLiteDatabase sdb, String tblName, ContentValues values) {
		long ret = 0;

		try {
			ret = sdb.insert(tblName, null, values);
			if(ret <= 0)
				throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * データ更新
	 *
	 * 対象テーブルにデータを更新する。
	 * @param Context context コンテキスト
	 * @param String tblName テーブル名
	 * @param ContentValues values カラム-値
	 * @return 更新したレコード数
	 */
	public static long updateDb(Context context, String tblName, ContentValues values, String whereClause, String whereArgs[]) {
		long ret = 0;

		SQLiteDatabase sdb = null;
		try {
			sdb = SQliteAccss.openDataBase(context).getWritableDatabase();
			ret = sdb.update(tblName, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sdb != null)
				sdb.close();
		}

		return ret;
	}

	/**
	 * データ更新
	 *
	 * 対象テーブルにデータを更新する。
	 * @param SQLiteDatabase sdb SQLiteDatabase
	 * @param String tblName テーブル名
	 * @param ContentValues values カラム-値
	 * @return 更新したレコード数
	 */
	public static long updateDb(SQLiteDatabase sdb, String tblName, ContentValues values, String whereClause, String whereArgs[]) {
		long ret = 0;

		try {
			ret = sdb.update(tblName, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * データ取得
	 *
	 * 対象テーブルにデータを取得する。
	 * @param Context context コンテキスト
	 * @param String sql SQL文
	 * @return Cursor カーソル
	 */
	public static Cursor selectDb(Context context, String sql) {
		// Null stands for both "no rows" and "error"; callers must check for it.
		Cursor ret = null;

		SQLiteDatabase sdb = null;
		try {
			sdb = SQliteAccss.openDataBase(context).getReadableDatabase();

			Cursor c = sdb.rawQuery(sql, null);
			if (c.getCount() > 0) {
				// Callers read the first row without moving the cursor.
				c.moveToFirst();

				ret = c;
			} else {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed while the returned cursor is still open.
			if(sdb != null)
				sdb.close();
		}

		return ret;
	}

	/**
	 * データ削除
	 *
	 * 対象テーブルのデータを削除する。
	 * @param Context context コンテキスト
	 * @param String tblName テーブル名
	 * @param String whereClause 条件
	 * @param String[] whereArgs 条件値
	 * @return 削除したレコード数
	 */
	public static int deleteDb(Context context, String tblName, String whereClause, String whereArgs[]) {
		int ret = 0;

		SQLiteDatabase sdb = null;
		try {
			sdb = SQliteAccss.openDataBase(context).getWritableDatabase();
			ret = sdb.delete(tblName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sdb != null)
				sdb.close();
		}

		return ret;
	}

	/**
	 * データ削除
	 *
	 * 対象テーブルのデータを削除する。
	 * @param SQLiteDatabase sdb SQLiteDatabase
	 * @param String tblName テーブル名
	 * @param String whereClause 条件
	 * @param String[] whereArgs 条件値
	 * @return 削除したレコード数
	 */
	public static int deleteDb(SQLiteDatabase sdb, String tblName, String whereClause, String whereArgs[]) {
		int ret = 0;

		try {
			ret = sdb.delete(tblName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * SQL文実行
	 *
	 * create, alter文を実行する。
	 * @param Context context コンテキスト
	 * @param String sql 実行SQL
	 */
	public static void execSql(Context context, String sql) {

		SQLiteDatabase sdb = null;
		try {
			sdb = SQliteAccss.openDataBase(context).getWritableDatabase();
			SQLiteStatement stmt = sdb.compileStatement(sql);
			stmt.execute();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sdb != null)
				sdb.close();
		}
	}
}
