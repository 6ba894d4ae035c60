package com.valvotor.itc.chita.bean;

/**
 *  参与者信息
 */
public class ParticipantInfo {
}
