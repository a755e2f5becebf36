/*
 * Serializable suspected-disease entry with an id, pinyin, name, description and a float
 * confidence. No constructor sets desc or confidence, so they stay null and 0.0 until assigned.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * 疑似疾病实体
 */
public class DiseasePosible implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String pinyin;

    public String name;
    
    public String desc;
    
    public float confidence;

    public DiseasePosible() {
    }
    public DiseasePosible(String name,String pinyin){
        this.name=name;
        this.pinyin =pinyin;
    }
    public DiseasePosible(String id,String name,String pinyin){
        this.id=id;
        this.name=name;
        this.pinyin =pinyin;
    }

}
