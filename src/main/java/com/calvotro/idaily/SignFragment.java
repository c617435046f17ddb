package com.calvotro.idaily;

import androidx.fragment.app.Fragment;

/** The sign-up / sign-in form (its form comes with BaseSignFragment). */
public class SignFragment extends Fragment {
}
