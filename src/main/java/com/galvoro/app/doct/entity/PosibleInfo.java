/*
 * Serializable result grouping integer symptom ids, similar problem texts and DiseasePosible
 * entries.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class PosibleInfo implements Serializable {

    public List<Integer> other_symptoms;
    public List<String> similar_problems;
    public List<DiseasePosible> possible_diseases;
}
