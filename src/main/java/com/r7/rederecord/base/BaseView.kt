package com.r7.rederecord.base

/**
 * View base class
 */  

public interface BaseView {}
