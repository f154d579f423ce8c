/*
 * Shows a generated text captcha and keeps the activity open until the typed answer matches, then
 * reports success to the current session and finishes. The expected answer lives in one field, and
 * each path that draws a new captcha replaces it.
 */
package com.veldevik.games.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class ActivityVeldevikCaptcha extends Activity {
	ImageView imageView;
	Button btnNew;
	Button btn_ok;
	EditText answerText;
	String answer;
	
	int failcnt = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.veldevik_captcha);
    imageView = (ImageView)findViewById(R.id.imageView1);
    btnNew = (Button)findViewById(R.id.button1);
    btn_ok = (Button)findViewById(R.id.button2);
    answerText = (EditText)findViewById(R.id.AnswerText);
    answerText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    
    Captcha captcha = new TextCaptcha(300, 100, 5, TextCaptcha.TextOptions.UPPERCASE_ONLY);
    
    imageView.setImageBitmap(captcha.image);
    
    // Stored so the OK button can compare against the captcha currently shown.
    answer = captcha.answer;
    
    btnNew.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) {
    		    Captcha captcha = new TextCaptcha(300, 100, 5, TextCaptcha.TextOptions.UPPERCASE_ONLY);
                
                imageView.setImageBitmap(captcha.image);
                
                answer = captcha.answer;    
              
        }
        
    });
    
    //정답 체크 추가
    btn_ok.setOnClickListener(new OnClickListener(){
	    
        //정답 버튼 클릭
        @Override
        public void onClick(View arg0) {
        	// The comparison is exact and case-sensitive. Each wrong answer clears the field and
        	// raises the count; the fifth in a row, reached with the count at 4, draws a new
        	// captcha and resets the count without clearing the field.
        	if(answer.equals(answerText.getText().toString())){
        		Veldevik.getCurrentSession().onFinishCaptcha(true);
        		finish();
        	}
        	else{
        		if(failcnt>3){
        			Captcha captcha = new TextCaptcha(300, 100, 5, TextCaptcha.TextOptions.UPPERCASE_ONLY);
        			imageView.setImageBitmap(captcha.image);
        			answer = captcha.answer;
        			failcnt=0;
        		}
        		else{
        			answerText.setText("");
        			failcnt++;
        		}
        	}
         }
        
    });
  }

  @Override
  public void onBackPressed() {
  }
    
}
