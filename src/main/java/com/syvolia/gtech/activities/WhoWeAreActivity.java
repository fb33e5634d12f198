package com.syvolia.gtech.activities;

import androidx.appcompat.app.AppCompatActivity;

public class WhoWeAreActivity extends AppCompatActivity {
}
