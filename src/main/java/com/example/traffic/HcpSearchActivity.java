package com.example.traffic;

import com.example.activity.ApplyActivity;

// 安全 (push channel 11): nothing says what it holds, so it is the plain titled screen.
public class HcpSearchActivity extends ApplyActivity {}
