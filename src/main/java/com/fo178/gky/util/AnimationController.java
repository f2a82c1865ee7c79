package com.fo178.gky.util;

public class AnimationController {
}
