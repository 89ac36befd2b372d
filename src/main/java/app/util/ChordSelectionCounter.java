package app.util;

import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * 코드 선택 개수 관리 클래스
 */
public class ChordSelectionCounter {
    /**
     * This is static, so every instance shares and overwrites the same count.
     */
    static int count;

    /**
     * 체크박스 선택/해제에 따른 카운트 업데이트
     * @param chordname1 체크박스
     * @param count 현재 카운트
     * @param totalCount 최대 허용 개수
     * @param i 위치
     * @param List 코드 목록
     * @return 업데이트된 카운트
     */
    public int updateSelection( CheckBox chordname1, int count, int totalCount, int i, ArrayList List){
        this.count = count;

        // Below the limit, checking adds the chord text and unchecking writes the string "null"
        // into the slot.
        if(this.count < totalCount ){
            if(chordname1.isChecked()){
                this.count++;
                List.set(i, chordname1.getText());
            } else {
                this.count--;
                List.set(i, "null");
            }
        } else if(this.count == totalCount && !chordname1.isChecked()){
            this.count--;
            List.set(i, "null");
        } else {
            chordname1.setChecked(false);
        }

        return this.count;
    }
}
