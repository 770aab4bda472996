package com.example.convenient;

import com.example.activity.ApplyActivity;

// 政务 (push channel 10): nothing says what it holds, so it is the plain titled screen.
public class GovListActivity extends ApplyActivity {}
