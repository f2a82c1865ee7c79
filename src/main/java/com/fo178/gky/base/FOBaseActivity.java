package com.fo178.gky.base;

//一般的Activity使用BaseActivity即可，有特殊情况单独修改
public class FOBaseActivity extends FOActivity {
}
