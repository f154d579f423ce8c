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
	ImageView im;
	Button btn;
	Button btn_ok;
	EditText Ans;
	String ans;
	
	int failcnt = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.veldevik_captcha);
    im = (ImageView)findViewById(R.id.imageView1);
    btn = (Button)findViewById(R.id.button1);
    btn_ok = (Button)findViewById(R.id.button2);
    Ans = (EditText)findViewById(R.id.AnswerText);
    Ans.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    
    Captcha test = new TextCaptcha(300, 100, 5, TextCaptcha.TextOptions.UPPERCASE_ONLY);
    
    im.setImageBitmap(test.image);
    
    ans = test.answer;
    
    btn.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) {
    		    Captcha test_img = new TextCaptcha(300, 100, 5, TextCaptcha.TextOptions.UPPERCASE_ONLY);
                
                im.setImageBitmap(test_img.image);
                
                ans = test_img.answer;    
              
        }
        
    });
    
    //정답 체크 추가
    btn_ok.setOnClickListener(new OnClickListener(){
	    
        //정답 버튼 클릭
        @Override
        public void onClick(View arg0) {
        	if(ans.equals(Ans.getText().toString())){
        		Veldevik.getCurrentSession().onFinishCaptcha(true);
        		finish();
        	}
        	else{
        		if(failcnt>3){
        			Captcha test_img = new TextCaptcha(300, 100, 5, TextCaptcha.TextOptions.UPPERCASE_ONLY);
        			im.setImageBitmap(test_img.image);
        			ans = test_img.answer;
        			failcnt=0;
        		}
        		else{
        			Ans.setText("");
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
