package com.galvoro.app.doct.view.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页各页签的公共基类
 */
public class CommonFragment extends Fragment {
}
