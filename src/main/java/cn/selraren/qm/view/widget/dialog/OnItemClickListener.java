/*
 * Click callbacks shared by the photo-source and gender bottom-sheet dialogs.
 */
package cn.selraren.qm.view.widget.dialog;

public interface OnItemClickListener {

	public void onCLickCamera();

	public void onCLickPicture();

	public void onClickBoy();

	public void onClickGrl();

}
