package jp.jalvelin.pelmanism.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.jalvelin.pelmanism.R;

/**
 * スコアリスト用のアダプタ
 */
public class ScoreListRowAdapter extends ArrayAdapter<ScoreListRowInflater> {
	/**
	 * インフレータ
	 */
	private LayoutInflater mInflater;
	/**
	 * 実態保持用フィールド
	 */
	private ArrayList<ScoreListRowInflater> mItems;
	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId レイアウトリソース
	 * @param items アイテムリスト
	 * 
	 * @return なし
	 * 
	 * @throws なし
	 */
	public ScoreListRowAdapter(Context context, int textViewResourceId, ArrayList<ScoreListRowInflater> items) {
		super(context, textViewResourceId, items);
		mInflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.mItems = items;
	}
	/**
	 * ビューを取得します。
	 * 
	 * @param position ポジション
	 * @param convertView ビュー
	 * @param parent ＶｉｅｗＧｒｏｕｐ
	 * 
	 * @return ビュー
	 * 
	 * @throws なし
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// レイアウトが未設定の場合
		if(view == null){
			// Inflates without a parent only when no recycled row is offered; recycled rows are
			// reused as they are.
			view = mInflater.inflate(R.layout.score_row, null);
		}
		// Reads from the same list passed to the superclass, so changes made through either stay
		// in step.
		ScoreListRowInflater data = mItems.get(position);
		// データが存在する場合
		if (data!=null) {
			// クリア時間
			TextView clear_time = (TextView)view.findViewById(R.id.clear_time);
			// A null entry leaves a recycled row showing its previous texts.
			clear_time.setText(data.getClearTime());
			// 登録時間
			TextView reg_time = (TextView)view.findViewById(R.id.reg_time);
			reg_time.setText(data.getRegTime());
		}
		return view;
	}
}
