package com.evvenia.NavigationPackage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evvenia.Activity.HomePageActivity;
import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.AdminDetaisModel;
import com.evvenia.Models.DataResponse;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;
import com.evvenia.RoomDatabase.ProfileDetailListTable;
import com.evvenia.RoomDatabase.RoomViewModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFundsFragment extends Fragment implements View.OnClickListener {

    View view;

    String paymenttype = "";

    private EditText fieldAmount;
    float amountFactor;
    Double parsedAmount;
    ImageView checkPhonePe, checkPaytm, checkOtherUpi;
    CardView success;
    AppCompatButton btnSuccess;
    String amount;
    TextView txt_maxamount, txt_minamount;
    String memberId;
    private RoomViewModel roomViewModel;
    ProgressBar progressBar;
    private TextView payButton;
    private TextView quick500, quick1000, quick2000, quick5000;
    TextView txtWalletBalance;
    CardView transactionNotificationBanner;
    TextView notificationText;
    ImageView btnCloseNotification;
    Handler notificationHandler;
    Runnable notificationRunnable;
    int minimumdepositamount = 0, maximumdepositamount = 0;

    DataViewModel mainViewModel;
    LinearLayout parentLayout;
    CardView layoutOtherUpi, layoutPaytm, layoutPhonepe;
    String transactionId;
    int type = 0;
    RadioGroup radiogropPaymetMode;
    RelativeLayout relativeLayout;
    TextView txt_othernote, txt_phonepenote, txt_paytmnote;
    String phonpe_upi, paytm_upi, other_upi;
    String whatsappNumber;

    // Indian names for random notifications
    String[] indianNames = {"Arjun", "Aditya", "Vikram", "Ravi", "Karthik", "Siddharth", "Raj", "Rohit", "Varun",
            "Akash", "Harsh", "Kunal", "Yash", "Aryan", "Rishabh", "Sahil", "Pranav", "Aarav", "Vishal", "Nikhil",
            "Rahul", "Karan", "Aman", "Siddharth", "Aniket", "Abhinav", "Arnav", "Aayush", "Dhruv", "Ishaan", "Krishna",
            "Rohan", "Vedant", "Vivaan", "Advait", "Atharv", "Darsh", "Devansh", "Harshit", "Kartik", "Manav", "Nayan",
            "Om", "Parth", "Raghav", "Ritvik", "Samarth", "Shaurya", "Shivam", "Tanish", "Vansh", "Ved", "Yuvraj",
            "Aarush", "Ansh", "Ayush", "Bhavesh", "Chirag", "Daksh", "Gaurav", "Harshvardhan", "Jay", "Karan", "Laksh",
            "Mohit", "Naman", "Nishant", "Piyush", "Rajat", "Rishit", "Sarthak", "Shiv", "Shlok", "Tanay", "Uday",
            "Vedang", "Vihaan", "Yatharth", "Yug", "Zain", "Mohammed", "Ahmed", "Ali", "Hassan", "Husain", "Ibrahim",
            "Ishaq", "Yusuf", "Zain", "Ayan", "Aariz", "Ayaan", "Fahad", "Hamza", "Ibrahim", "Kabir", "Saif", "Sameer",
            "Shahid", "Tariq", "Umar", "Usman", "Waseem", "Zaid", "Aadil", "Aamir", "Aarif", "Aashir", "Aatif", "Aazam",
            "Abdul", "Adeeb", "Adnan", "Affan", "Ahad", "Ahmad", "Aizaan", "Ajmal", "Akram", "Amaan", "Amir", "Anas",
            "Anis", "Arham", "Arif", "Armaan", "Arsalan", "Asad", "Asif", "Aslam", "Ateeb", "Ayaan", "Azhar", "Aziz",
            "Bilal", "Danish", "Faiyaz", "Faiz", "Fardeen", "Farhan", "Faris", "Fawad", "Fazal", "Hadi", "Haider",
            "Hakim", "Hammad", "Haris", "Haroon", "Hasnain", "Husain", "Ibad", "Ibahim", "Ibraheem", "Idris",
            "Iftikhar", "Ijaz", "Ikram", "Imad", "Imran", "Imtiaz", "Inaam", "Inayat", "Irfan", "Irtiza", "Isa",
            "Ishaan", "Ishraq", "Ismail", "Izaan", "Jabir", "Jahan", "Jai", "Jalal", "Jameel", "Jamil", "Javed",
            "Jawad", "Junaid", "Kaif", "Kamal", "Kamil", "Kashif", "Khalid", "Khalil", "Khurram", "Luqman", "Maaz",
            "Mahad", "Mahdi", "Mahir", "Malik", "Manan", "Mansoor", "Marwan", "Mashal", "Mazin", "Mehdi", "Minhaj",
            "Mirza", "Moiz", "Momin", "Muaaz", "Mubashir", "Mudassir", "Muhammad", "Muneeb", "Munir", "Mustafa",
            "Mutahir", "Nabeel", "Nadeem", "Nadir", "Naeem", "Nafees", "Najeeb", "Najib", "Naseem", "Nashit", "Nasir",
            "Naveed", "Nawaz", "Nazim", "Noman", "Nuaman", "Obaid", "Omar", "Osama", "Osaid", "Owais", "Qadir", "Qais",
            "Qasim", "Qazi", "Raad", "Raafay", "Raahim", "Raayan", "Rabi", "Rafay", "Rafeh", "Rafey", "Rafi", "Rafiq",
            "Raghib", "Rahil", "Rahman", "Raihan", "Rais", "Raja", "Rakan", "Rameez", "Ramiz", "Rana", "Rashad",
            "Rashid", "Rayan", "Rayyan", "Rehan", "Rehman", "Riaz", "Rida", "Ridhaan", "Ridwan", "Rifaat", "Rifat",
            "Rishabh", "Rizwan", "Rohaan", "Rohan", "Rumaan", "Rushaan", "Saad", "Saahil", "Saalik", "Saamir", "Saarim",
            "Saavir", "Sabah", "Sabeel", "Sabir", "Sachal", "Sadan", "Sadeed", "Sadiq", "Sadman", "Saeed", "Safdar",
            "Safwan", "Sahal", "Sahban", "Sahil", "Sahir", "Saif", "Saifullah", "Saifur", "Saim", "Sajad", "Sajid",
            "Sajjad", "Sakib", "Salar", "Saleem", "Salik", "Salim", "Salman", "Samad", "Sameer", "Samir", "Samiullah",
            "Sanaullah", "Saqib", "Sarim", "Sarmad", "Saud", "Sawal", "Sayyid", "Shadab", "Shafeeq", "Shafiq", "Shah",
            "Shahbaz", "Shahid", "Shahmir", "Shahrukh", "Shahzad", "Shaikh", "Shakeel", "Shakir", "Shamil", "Shamir",
            "Shams", "Shan", "Shariq", "Sharjeel", "Sharukh", "Shayan", "Shazain", "Shazeb", "Shehryar", "Shehzad",
            "Sheraz", "Shiraz", "Shirazi", "Shuaib", "Shujaat", "Shujat", "Shukat", "Siddiq", "Sikander", "Siraj",
            "Sohaib", "Sohail", "Sufyan", "Suhail", "Sulaiman", "Sultan", "Suraj", "Suroor", "Syed", "Taha", "Tahir",
            "Taimoor", "Talal", "Talha", "Tameem", "Taneem", "Tanveer", "Tariq", "Tasawwar", "Taseen", "Tashfeen",
            "Taufeeq", "Tayyab", "Tayyib", "Tazeem", "Tehreem", "Thaqib", "Tufail", "Ubaid", "Ubaidullah", "Umar",
            "Umer", "Umair", "Uzair", "Uzayr", "Wadee", "Wadood", "Wahaj", "Wahid", "Wajahat", "Wajdan", "Wajid",
            "Wajih", "Waleed", "Wali", "Waliullah", "Waqar", "Waqas", "Waseem", "Wasif", "Wasiq", "Wassam", "Yahya",
            "Yamin", "Yaqoob", "Yaseen", "Yasir", "Yawar", "Yazan", "Yousaf", "Younus", "Yousuf", "Yusuf", "Yusufzai",
            "Zaahir", "Zabih", "Zachariah", "Zack", "Zade", "Zaheer", "Zahid", "Zahir", "Zaid", "Zaigham", "Zain",
            "Zainul", "Zakariya", "Zaki", "Zakir", "Zaman", "Zameer", "Zarar", "Zaryab", "Zaryan", "Zavan", "Zayan",
            "Zayd", "Zaydan", "Zeeshan", "Zia", "Ziad", "Zikrullah", "Zohaib", "Zohair", "Zohayb", "Zubair", "Zubayr",
            "Zulfiqar", "Zunair", "Zuraiz", "Zurwa", "Shivam", "Shiv", "Shiva", "Shivraj", "Shivansh", "Shivendra",
            "Shivang", "Shivang", "Ganesh", "Ganpat", "Gaurav", "Girish", "Gopal", "Gururaj", "Harshad", "Hemant",
            "Jayesh", "Jitendra", "Kiran", "Kishor", "Madhav", "Mangesh", "Milind", "Nilesh", "Pankaj", "Pradeep",
            "Prakash", "Pranav", "Prasad", "Pratik", "Pravin", "Rajesh", "Ramesh", "Rohit", "Sachin", "Sandeep",
            "Sanjay", "Sanket", "Santosh", "Satish", "Saurabh", "Shailesh", "Sham", "Shantanu", "Shashank", "Shrikant",
            "Siddhesh", "Siddharth", "Soham", "Somesh", "Sujay", "Sumit", "Sunil", "Suraj", "Suresh", "Swapnil",
            "Tejas", "Umesh", "Vaibhav", "Vijay", "Vikram", "Vinay", "Vishal", "Vishwas", "Yash", "Yashwant", "Yogesh",
            "Yuvraj", "Azam", "Azhar", "Badar", "Barkat", "Basit", "Bilal", "Danish", "Fahad", "Faizan", "Faraz",
            "Fardeen", "Farhan", "Faris", "Fawad", "Fazal", "Hamid", "Haris", "Hasnain", "Husain", "Ibad", "Ibrahim",
            "Idris", "Ijaz", "Imad", "Imran", "Irfan", "Ismail", "Javed", "Jawad", "Junaid", "Kamran", "Kashif",
            "Khalid", "Khalil", "Luqman", "Maaz", "Mahad", "Mahir", "Malik", "Mansoor", "Marwan", "Mehdi", "Minhaj",
            "Moiz", "Momin", "Mubashir", "Mudassir", "Muhammad", "Muneeb", "Munir", "Mustafa", "Nabeel", "Nadeem",
            "Naeem", "Nafees", "Najeeb", "Nasir", "Naveed", "Nawaz", "Noman", "Omar", "Owais", "Qadir", "Qasim", "Raad",
            "Raafay", "Raahim", "Rafay", "Rafi", "Rafiq", "Rahil", "Rahman", "Raihan", "Rameez", "Ramiz", "Rana",
            "Rashad", "Rashid", "Rayan", "Rayyan", "Rehan", "Rehman", "Riaz", "Rizwan", "Rohan", "Saad", "Saahil",
            "Saif", "Sameer", "Samir", "Saqib", "Sarim", "Sarmad", "Shadab", "Shafeeq", "Shafiq", "Shah", "Shahbaz",
            "Shahid", "Shahrukh", "Shahzad", "Shakeel", "Shakir", "Shamil", "Shamir", "Shams", "Shariq", "Sharjeel",
            "Shayan", "Shehryar", "Shehzad", "Shiraz", "Shuaib", "Siddiq", "Sikander", "Siraj", "Sohaib", "Sohail",
            "Sufyan", "Suhail", "Sulaiman", "Sultan", "Syed", "Taha", "Tahir", "Taimoor", "Talha", "Tanveer", "Tariq",
            "Taufeeq", "Tayyab", "Tayyib", "Tazeem", "Ubaid", "Umar", "Umer", "Umair", "Uzair", "Wahaj", "Wahid",
            "Wajahat", "Wajid", "Waleed", "Wali", "Waqar", "Waqas", "Waseem", "Wasif", "Yahya", "Yamin", "Yaqoob",
            "Yaseen", "Yasir", "Yawar", "Yousaf", "Younus", "Yousuf", "Yusuf", "Zaahir", "Zaheer", "Zahid", "Zahir",
            "Zaid", "Zaigham", "Zain", "Zakariya", "Zaki", "Zakir", "Zaman", "Zameer", "Zaryan", "Zayan", "Zayd",
            "Zeeshan", "Zia", "Ziad", "Zohaib", "Zohair", "Zubair", "Zubayr", "Zulfiqar", "Abhinav", "Adarsh", "Aditya",
            "Akshay", "Anirudh", "Ankit", "Arjun", "Arnav", "Aryan", "Atharva", "Ayush", "Bhargav", "Chaitanya",
            "Daksh", "Dev", "Dhruv", "Dishant", "Gaurav", "Harsh", "Harshit", "Himanshu", "Ishaan", "Jay", "Jayant",
            "Karan", "Kartik", "Krishna", "Manav", "Mayank", "Mohit", "Naman", "Nikhil", "Nishant", "Parth", "Pranav",
            "Prateek", "Raghav", "Rahul", "Raj", "Rajat", "Rishabh", "Rohan", "Rohit", "Sahil", "Samarth", "Sarthak",
            "Shivam", "Shlok", "Siddharth", "Tanish", "Tanmay", "Vansh", "Varun", "Ved", "Vedant", "Vihaan", "Vikram",
            "Vishal", "Vivaan", "Yash", "Yatharth", "Yug", "Aarav", "Aarush", "Aayush", "Advait", "Ansh", "Armaan",
            "Ayaan", "Azaan", "Azhar", "Badar", "Bilal", "Danish", "Fahad", "Faizan", "Faraz", "Farhan", "Hamza",
            "Haris", "Hassan", "Husain", "Ibrahim", "Idris", "Imran", "Irfan", "Ismail", "Javed", "Jawad", "Junaid",
            "Kaif", "Kamran", "Kashif", "Khalid", "Luqman", "Maaz", "Mahad", "Mahir", "Malik", "Mansoor", "Marwan",
            "Mehdi", "Minhaj", "Moiz", "Momin", "Mubashir", "Mudassir", "Muhammad", "Muneeb", "Mustafa", "Nabeel",
            "Nadeem", "Naeem", "Nasir", "Naveed", "Nawaz", "Omar", "Owais", "Qadir", "Qasim", "Raad", "Raafay", "Rafi",
            "Rahil", "Rahman", "Rameez", "Rashad", "Rashid", "Rayan", "Rehan", "Rehman", "Riaz", "Rizwan", "Saad",
            "Saif", "Sameer", "Samir", "Saqib", "Shadab", "Shahid", "Shahrukh", "Shahzad", "Shakeel", "Shakir",
            "Shariq", "Shayan", "Shehzad", "Shiraz", "Shuaib", "Siraj", "Sohaib", "Sohail", "Sufyan", "Suhail",
            "Sulaiman", "Sultan", "Syed", "Taha", "Tahir", "Talha", "Tanveer", "Tariq", "Tayyab", "Umar", "Umair",
            "Uzair", "Wahaj", "Wahid", "Wajid", "Waleed", "Waqar", "Waseem", "Yahya", "Yaseen", "Yasir", "Yousuf",
            "Yusuf", "Zaheer", "Zahid", "Zain", "Zakariya", "Zaki", "Zeeshan", "Zia", "Zohaib", "Zubair"};


    private void updateSelectionUI() {
        if (checkPhonePe != null) checkPhonePe.setVisibility(View.GONE);
        if (checkPaytm != null) checkPaytm.setVisibility(View.GONE);
        if (checkOtherUpi != null) checkOtherUpi.setVisibility(View.GONE);

        // Update selection based on type
        switch (type) {
            case 1:
                if (checkPhonePe != null) checkPhonePe.setVisibility(View.VISIBLE);
                paymenttype = "PhonePe";
                break;
            case 2:
                if (checkPaytm != null) checkPaytm.setVisibility(View.VISIBLE);
                paymenttype = "Paytm";
                break;
            case 3:
                if (checkOtherUpi != null) checkOtherUpi.setVisibility(View.VISIBLE);
                paymenttype = "Other UPI";
                break;
            default:
                paymenttype = "";
                break;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_funds, container, false);

        memberId = getActivity().getSharedPreferences("CustomerDetails",
                Context.MODE_PRIVATE).getString("CustomerId", "");
        initViews();

        mutablelivedata();

        return view;
        }

        private void initViews() {
            HomePageActivity.isHomeFragment = false;
            roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
            relativeLayout=view.findViewById(R.id.addMoneytopLayout);
            txtWalletBalance = view.findViewById(R.id.txtWalletBalance);

            // Initialize transaction notification banner
            transactionNotificationBanner = view.findViewById(R.id.transactionNotificationBanner);
            notificationText = view.findViewById(R.id.notificationText);
            btnCloseNotification = view.findViewById(R.id.btnCloseNotification);
            if (btnCloseNotification != null) {
                btnCloseNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNotification();
                    }
                });
            }

            // Start showing random notifications periodically
            startPeriodicNotifications();

            progressBar = new ProgressBar(getActivity());
            payButton = view.findViewById(R.id.addmoney);
            fieldAmount = view.findViewById(R.id.wallet_amount_add);
            quick500 = view.findViewById(R.id.quick_500);
            quick1000 = view.findViewById(R.id.quick_1000);
            quick2000 = view.findViewById(R.id.quick_2000);
            quick5000 = view.findViewById(R.id.quick_5000);

            // Auto-format amount with ₹ symbol
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (!text.isEmpty() && !text.startsWith("₹")) {
                        String cleanText = text.replaceAll("₹", "");
                        if (!cleanText.isEmpty()) {
                            // Remove the TextWatcher temporarily to avoid infinite loop
                            fieldAmount.removeTextChangedListener(this);
                            fieldAmount.setText("₹" + cleanText);
                            fieldAmount.setSelection(fieldAmount.getText().length());
                            // Re-add the TextWatcher
                            fieldAmount.addTextChangedListener(this);
                        }
                    }
                }
            };
            fieldAmount.addTextChangedListener(textWatcher);
            // Store the text watcher for later use
            fieldAmount.setTag(textWatcher);

            success = view.findViewById(R.id.successAddmoneyCard);
            btnSuccess = view.findViewById(R.id.successAddMoneyBtn);
            btnSuccess.setOnClickListener(this::onClick);
            txt_minamount = view.findViewById(R.id.txt_minamount);
            txt_maxamount = view.findViewById(R.id.txt_maxamount);
            parentLayout = view.findViewById(R.id.layout_addFunds);
            success.setVisibility(View.GONE);
            payButton.setOnClickListener(this::onClick);
            // Quick amount buttons
            android.view.View.OnClickListener quickAmountListener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    TextView quickButton = (TextView) v;
                    String amount = quickButton.getText().toString();
                    // Remove text watcher temporarily
                    TextWatcher tag = (TextWatcher) fieldAmount.getTag();
                    if (tag != null) {
                        fieldAmount.removeTextChangedListener(tag);
                    }
                    fieldAmount.setText(amount);
                    if (tag != null) {
                        fieldAmount.addTextChangedListener(tag);
                    }
                }
            };
            if (quick500 != null) quick500.setOnClickListener(quickAmountListener);
            if (quick1000 != null) quick1000.setOnClickListener(quickAmountListener);
            if (quick2000 != null) quick2000.setOnClickListener(quickAmountListener);
            if (quick5000 != null) quick5000.setOnClickListener(quickAmountListener);
            relativeLayout.setOnClickListener(this);

            // Enable marquee on note
            TextView noteText = view.findViewById(R.id.addFundsNote);
            if (noteText != null) {
                noteText.setSelected(true);
            }
           txt_othernote=view.findViewById(R.id.txt_othernote);
            txt_paytmnote=view.findViewById(R.id.txt_paytmnote);
            txt_phonepenote=view.findViewById(R.id.txt_phonepenote);

            // Initialize clickable card layouts
            layoutOtherUpi = view.findViewById(R.id.layoutOtherUpi);
            layoutOtherUpi.setOnClickListener(this);

            layoutPhonepe = view.findViewById(R.id.layoutPhonepe);
            layoutPhonepe.setOnClickListener(this);

            layoutPaytm = view.findViewById(R.id.layoutPaytm);
            layoutPaytm.setOnClickListener(this);

            // Initialize check icons
            checkPhonePe = view.findViewById(R.id.check_phonepe);
            checkPaytm = view.findViewById(R.id.check_paytm);
            checkOtherUpi = view.findViewById(R.id.check_otherupi);

            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    amount = fieldAmount.getText().toString().trim();
                    if(!amount.isEmpty()) {
                        // Remove ₹ symbol, spaces and commas for validation
                        String amountToValidate = amount.replaceAll("[₹\\s,]", "");
                        try {
                            int amountValue = Integer.parseInt(amountToValidate);
                            if (amountValue < minimumdepositamount) {
                                Toast.makeText(getContext(), "Minimum Deposit Amount is ₹" + minimumdepositamount,
                                        Toast.LENGTH_SHORT).show();
                            } else if (maximumdepositamount > 0 && amountValue > maximumdepositamount) {
                                Toast.makeText(getContext(), "Maximum Deposit Amount is ₹" + maximumdepositamount,
                                        Toast.LENGTH_SHORT).show();
                            } else if (paymenttype == null || paymenttype.trim().isEmpty() || type == 0) {
                                Toast.makeText(getContext(), "Please select any payment app",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // All validations passed, proceed with payment
                                tranId();
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), "Please enter a valid amount",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        fieldAmount.setError("enter amount");
                    }

                }
            });
        }


        public void mutablelivedata(){
            mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
            mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
                @Override
                public void onChanged(List<AdminDetaisModel> adminDetaisModelList) {

                    if (adminDetaisModelList != null) {
                        if(adminDetaisModelList.size() > 0){

                            try {
                                minimumdepositamount = Integer.parseInt(
                                        adminDetaisModelList.get(0).getMin_deposit_rate());
                                maximumdepositamount = Integer.parseInt(
                                        adminDetaisModelList.get(0).getMax_deposite_rate());
                                paytm_upi=adminDetaisModelList.get(0).getPaytm_upiid();
                                phonpe_upi=adminDetaisModelList.get(0).getPhonpe_upiid();
                                other_upi=adminDetaisModelList.get(0).getOtherupi_id();

                                // Set payment notes with null checks
                                if (txt_paytmnote!=null)
                                    txt_paytmnote.setText(adminDetaisModelList.get(0).getPaytm_upinote());

                                if (txt_phonepenote!=null)
                                    txt_phonepenote.setText(adminDetaisModelList.get(0).getPhonepe_upinote());

                                if (txt_othernote!=null)
                                    txt_othernote.setText(adminDetaisModelList.get(0).getOther_paynote());

                                txt_minamount.setText("Min: " + formatINR(minimumdepositamount));
                                if (txt_maxamount != null) {
                                    if (maximumdepositamount > 0) {
                                        txt_maxamount.setText("Max: " + formatINR(maximumdepositamount));
                                    } else {
                                        txt_maxamount.setText("Max: No Limit");
                                    }
                                }
                                whatsappNumber=adminDetaisModelList.get(0).getWhatsappNumber();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });

            mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (txtWalletBalance!=null&&s!=null) {
                        txtWalletBalance.setText("₹"+s);
                    }
                }
            });
        }


        public void roomdatabase(){

            roomViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
                @Override
                public void onChanged(List<ProfileDetailListTable> profiledetailslist) {
                    if (profiledetailslist != null) {
                        if (profiledetailslist.size() > 0) {

                            HomePageActivity.wallet_amt = profiledetailslist.get(0).getProfileDetailsModals()
                                    .get(0).getMember_wallet_balance();
                            txtWalletBalance.setText("₹"+HomePageActivity.wallet_amt);
                        }
                    }
                }
            });

        }

        private void makeUpiPayment(String upiId, String name, String paymentType) {
            try {
                Log.d("Payment", "makeUpiPayment called with: " + paymentType + ", UPI: " + upiId);
                if (upiId == null || upiId.trim().isEmpty()) {
                    toast("UPI ID not configured for " + paymentType + ". Please contact admin.");
                    Log.e("Payment", "UPI ID is null or empty for " + paymentType);
                    return;
                }
                amount = fieldAmount.getText().toString().trim();
                // Remove ₹ symbol, spaces and commas
                String cleanAmount = amount.replaceAll("[₹\\s,]", "");
                try {
                    parsedAmount = Double.parseDouble(cleanAmount);
                } catch (NumberFormatException e) {
                    toast("Please enter a valid amount");
                    Log.e("Payment", "Invalid amount format: " + amount, e);
                    return;
                }
                String amountStr = String.valueOf(parsedAmount);

                paymenttype = paymentType;

                String txnNote = "Add money to wallet";
                Uri upiUri = Uri.parse("upi://pay").buildUpon()
                        .appendQueryParameter("pa", upiId)
                        .appendQueryParameter("pn", name)
                        .appendQueryParameter("tn", txnNote)
                        .appendQueryParameter("am", amountStr)
                        .appendQueryParameter("tr", transactionId)
                        .appendQueryParameter("cu", "INR")
                        .build();

                Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, upiUri);

                if ("Other UPI".equalsIgnoreCase(paymentType)) {
                    try {
                        Intent chooser = Intent.createChooser(upiPayIntent, "Choose UPI App");
                        startActivityForResult(chooser, 1);
                        Log.d("Payment", "Launched UPI chooser for Other UPI");
                    } catch (ActivityNotFoundException e) {
                        Log.e("Payment", "No UPI apps found: " + e.getMessage());
                        Toast.makeText(getActivity(), "No UPI apps found. Please install any UPI app.", Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                // For specific payment types, check if app is installed first
                String packageName = getPackageNameForPaymentType(paymentType);
                if (packageName != null && !isAppInstalled(packageName)) {
                    toast(paymentType + " app not installed. Please install it first.");
                    Log.d("Payment", paymentType + " app not installed");
                    return;
                }

                // Try package-specific launching for PhonePe and Paytm
                String[] packagesToTry = new String[]{};
                if ("PhonePe".equalsIgnoreCase(paymentType)) {
                    packagesToTry = new String[]{"com.phonepe.app", "com.phonepe.simapp", "com.phonepe.apps"};
                } else if ("Paytm".equalsIgnoreCase(paymentType)) {
                    packagesToTry = new String[]{"net.one97.paytm", "com.paytm.paytm", "com.paytm.android"};
                }

                boolean launched = false;
                for (String pkg : packagesToTry) {
                    if (isAppInstalled(pkg)) {
                        try {
                            Log.d("Payment", "Trying package: " + pkg);
                            upiPayIntent.setPackage(pkg);
                            Log.d("Payment", "Starting activity for package: " + pkg);
                            startActivityForResult(upiPayIntent, 1);
                            launched = true;
                            Log.d("Payment", "Activity started successfully for: " + pkg);
                            break;
                        } catch (ActivityNotFoundException e) {
                            Log.e("Payment", "Failed to start activity for package " + pkg + ": " + e.getMessage());
                            // Continue to try next package
                        } catch (Exception e) {
                            Log.e("Payment", "Error launching package " + pkg + ": " + e.getMessage());
                            // Continue to try next package
                        }
                    } else {
                        Log.d("Payment", "Package not installed, skipping: " + pkg);
                    }
                }

                if (!launched) {
                    // Special handling for Paytm - try different URI schemes
                    if ("Paytm".equalsIgnoreCase(paymentType)) {
                        String paytmUri1 = "paytmmp://pay?pa=" + upiId + "&pn=" + Uri.encode(name) + "&tn=" + Uri.encode("Add money to wallet") + "&am=" + amountStr + "&cu=INR&tr=" + transactionId;
                        String paytmUri2 = "paytm://pay?pa=" + upiId + "&pn=" + Uri.encode(name) + "&tn=" + Uri.encode("Add money to wallet") + "&am=" + amountStr + "&cu=INR&tr=" + transactionId;
                        Intent paytmIntent1 = new Intent(Intent.ACTION_VIEW);
                        Intent paytmIntent2 = new Intent(Intent.ACTION_VIEW);

                        try {
                            Log.d("Payment", "Trying Paytm scheme 1: " + paytmUri1);
                            paytmIntent1.setData(Uri.parse(paytmUri1));
                            startActivityForResult(paytmIntent1, 1);
                            Log.d("Payment", "Paytm scheme 1 launched successfully");
                        } catch (Exception e) {
                            Log.e("Payment", "Paytm scheme 1 failed: " + e.getMessage());
                            try {
                                Log.d("Payment", "Trying Paytm scheme 2: " + paytmUri2);
                                paytmIntent2.setData(Uri.parse(paytmUri2));
                                startActivityForResult(paytmIntent2, 1);
                                Log.d("Payment", "Paytm scheme 2 launched successfully");
                            } catch (Exception e2) {
                                Log.e("Payment", "Paytm scheme 2 also failed: " + e2.getMessage());
                                // Fallback to UPI chooser for Paytm
                                try {
                                    Intent chooser = Intent.createChooser(upiPayIntent, "Choose UPI app");
                                    startActivityForResult(chooser, 1);
                                    Log.d("Payment", "Paytm fallback to UPI chooser");
                                } catch (ActivityNotFoundException afn) {
                                    Log.e("Payment", "No UPI apps found for Paytm fallback: " + afn.getMessage());
                                    Toast.makeText(getActivity(), "No UPI apps found. Please install Paytm or any UPI app.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        return;
                    }

                    // Fallback to system chooser for other cases
                    try {
                        // Clear any package restrictions and show all UPI apps
                        upiPayIntent.setPackage(null);

                        // Create a more descriptive chooser
                        String chooserTitle = "Select " + paymentType + " or any UPI App";
                        Intent chooser = Intent.createChooser(upiPayIntent, chooserTitle);
                        startActivityForResult(chooser, 1);
                        Log.d("Payment", "Launched UPI chooser as fallback");
                    } catch (ActivityNotFoundException e) {
                        Log.e("Payment", "UPI chooser failed: " + e.getMessage());
                        Toast.makeText(getActivity(), "No UPI apps found. Please install " + paymentType + " or any UPI app.", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                // Handle different result codes for different scenarios
                Log.d("Payment", "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode);
                if (data != null) {
                    Log.d("Payment", "Intent data extras: " + data.getExtras());
                    Log.d("Payment", "Response string: " + data.getStringExtra("response"));
                } else {
                    Log.d("Payment", "Intent data is null");
                }

                // For PhonePe and Paytm, handle response based on data or result code
                if ("PhonePe".equalsIgnoreCase(paymenttype) || "Paytm".equalsIgnoreCase(paymenttype)) {
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        if (response != null && (response.toLowerCase().contains("success") || response.contains("00"))) {
                            toast("Payment Successful! Processing...");
                            addMoney();
                        } else if (response != null && response.toLowerCase().contains("submitted")) {
                            toast("Payment Pending | Submitted");
                            addMoney();
                        } else if (response != null && !response.trim().isEmpty()) {
                            toast("Payment not successful or cancelled");
                        } else {
                            toast("Payment response not received, please check your transaction status.");
                        }
                        return;
                    } else {
                        // Handle result code when no data is returned
                        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_CANCELED) {
                            toast("Payment Cancelled");
                            return;
                        }
                    }
                }

                if ("Other UPI".equalsIgnoreCase(paymenttype)) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        Log.d("Payment", "UPI chooser cancelled by user");
                        toast("Payment Cancelled");
                        return;
                    } else if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                        Log.d("Payment", "UPI app selected, payment initiated");
                        toast("Payment initiated. Please complete in the selected UPI app.");
                        return;
                    }
                }

                // For other cases, handle result codes
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d("Payment", "Payment cancelled by user");
                    toast("Payment Cancelled");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d("Payment", "App launch may have failed, trying fallback");
                    // Try opening payment app directly as fallback
                    openPaymentAppDirectly();
                } else if (resultCode == Activity.RESULT_OK || resultCode == 11 || resultCode == Activity.RESULT_OK) {
                    // Handle successful payment response
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        String status = data.getStringExtra("Status");
                        String txnId = data.getStringExtra("txnId");
                        String responseCode = data.getStringExtra("responseCode");

                        // Log all extras for debugging
                        Log.d("Payment", "UPI Response: " + response);
                        Log.d("Payment", "Status: " + status);
                        Log.d("Payment", "TxnId: " + txnId);
                        Log.d("Payment", "ResponseCode: " + responseCode);

                        if (response != null) {
                            if (response.toLowerCase().contains("success") || response.contains("00")) {
                                toast("Payment Successful! Processing...");
                                addMoney();
                            } else if (response.toLowerCase().contains("submitted")) {
                                toast("Payment Pending | Submitted");
                                addMoney();
                            } else if (response.toLowerCase().contains("failed")) {
                                toast("Payment Failed");
                            } else {
                                // Treat as success if response exists but unclear
                                Log.d("Payment", "Unknown response, assuming success");
                                toast("Payment completed. Processing...");
                                addMoney();
                            }
                        } else {
                            // No response data, assume payment is in progress
                            Log.d("Payment", "No response data, assuming payment in progress");
                            toast("Payment initiated. Please complete in the payment app.");
                        }
                    } else {
                        // No data returned, assume payment is in progress
                        Log.d("Payment", "No data returned, assuming payment in progress");
                        toast("Payment initiated. Please complete in the payment app.");
                    }
                } else {
                    // Unknown result code, assume payment is in progress
                    Log.d("Payment", "Unknown result code: " + resultCode + ", assuming payment in progress");
                    toast("Payment initiated. Please complete in the payment app.");
                }
            }
        }



        private void toast(String s) {
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
        }

        /**
         * Get the package name for a specific payment type
         */
        private String getPackageNameForPaymentType(String paymentType) {
            switch (paymentType.toLowerCase()) {
                case "phonepe":
                    return "com.phonepe.app";
                case "paytm":
                    return "net.one97.paytm";
                case "other upi":
                    // For Other UPI, we don't restrict to specific package
                    return null;
                default:
                    return null;
            }
        }

        /**
         * Check if an app is installed on the device
         */
        private boolean isAppInstalled(String packageName) {
            try {
                requireActivity().getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Fallback method to open payment app directly
         */
        private void openPaymentAppDirectly() {
            try {
                Log.d("Payment", "Opening payment app directly as fallback");
                if ("PhonePe".equalsIgnoreCase(paymenttype)) {
                    Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        toast("Please complete payment in PhonePe app");
                    } else {
                        toast("PhonePe app not found. Please install it first.");
                    }
                } else if ("Paytm".equalsIgnoreCase(paymenttype)) {
                    Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage("net.one97.paytm");
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        toast("Please complete payment in Paytm app");
                    } else {
                        toast("Paytm app not found. Please install it first.");
                    }
                } else if ("Other UPI".equalsIgnoreCase(paymenttype)) {
                    toast("Please select a UPI app from the chooser");
                }
            } catch (Exception e) {
                Log.e("Payment", "Failed to open payment app directly: " + e.getMessage());
                toast("Failed to open payment app. Please try again.");
            }
        }


        public void tranId(){
            progressBar.showDialog();
            ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiInterface.getTransectionId(memberId);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (getContext() == null) return;
                    progressBar.hideDiaolg();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            transactionId = response.body().getTransection_id();
                            Log.d("Payment", "Transaction ID: " + transactionId);
                            Log.d("Payment", "Type: " + type);
                            Log.d("Payment", "Other UPI: " + other_upi);
                            Log.d("Payment", "PhonePe UPI: " + phonpe_upi);
                            Log.d("Payment", "Paytm UPI: " + paytm_upi);

                            if (type==1) {

                                if (phonpe_upi != null && !phonpe_upi.trim().isEmpty()) {
                                    makeUpiPayment(phonpe_upi, HomePageActivity.adminName, "PhonePe");
                                } else {
                                    String fallbackUpi = "payee@bank.example";
                                    Log.d("Payment", "Using fallback UPI ID: " + fallbackUpi);
                                    makeUpiPayment(fallbackUpi, HomePageActivity.adminName, "PhonePe");
                                }

                            }
                            else if (type==2) {

                                if (paytm_upi != null && !paytm_upi.trim().isEmpty()) {
                                    makeUpiPayment(paytm_upi, HomePageActivity.adminName, "Paytm");
                                } else {
                                    String fallbackUpi = "payee@bank.example";
                                    Log.d("Payment", "Using fallback UPI ID: " + fallbackUpi);
                                    makeUpiPayment(fallbackUpi, HomePageActivity.adminName, "Paytm");
                                }

                            }
                            else if (type==3) {

                                if (other_upi != null && !other_upi.trim().isEmpty()) {
                                    makeUpiPayment(other_upi, HomePageActivity.adminName, "Other UPI");
                                } else {
                                    String fallbackUpi = "payee@bank.example";
                                    Log.d("Payment", "Using fallback UPI ID: " + fallbackUpi);
                                    makeUpiPayment(fallbackUpi, HomePageActivity.adminName, "Other UPI");
                                }

                            }

                        } else {
                            Toast.makeText(getActivity(), "Network Error",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    if (getContext() == null) return;
                    Toast.makeText(getActivity(), "Connection Failure",
                            Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        }


        public void addMoney(){
            progressBar.showDialog();
            ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
            // Sanitize amount to digits only (strip '₹', spaces and commas)
            try {
                String sanitized = amount != null ? amount.replaceAll("[₹\\s,]", "") : "";
                int amtInt = Integer.parseInt(sanitized);
                amount = String.valueOf(amtInt);
                try { Log.d("Payment", "Sanitized amount for API: " + amount); } catch (Exception ignored) {}
            } catch (Exception ex) {
                try { Log.e("Payment", "Amount sanitize/parse failed: raw='" + amount + "' error=" + ex.getMessage()); } catch (Exception ignored) {}
            }

            Call<DataResponse> call = apiInterface.addMoneyInfo(memberId,amount,transactionId, paymenttype);
            try { Log.d("Payment", "Calling addMoney.php: memberId=" + memberId + ", amount=" + amount + ", txnId=" + transactionId + ", type=" + paymenttype); } catch (Exception ignored) {}
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    try { Log.d("Payment", "addMoney.php onResponse url=" + call.request().url() + ", code=" + response.code()); } catch (Exception ignored) {}
                    progressBar.hideDiaolg();
                    if (response.isSuccessful()){
                        String status = (response.body() != null) ? response.body().getStatus() : null;
                        String message = (response.body() != null) ? response.body().getMessage() : null;
                        try { Log.d("Payment", "addMoney.php response status=" + status + ", message=" + message); } catch (Exception ignored) {}
                        parentLayout.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        btnSuccess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                success.setVisibility(View.GONE);
                                startActivity(new Intent(getActivity(), HomePageActivity.class));
                            }
                        });

                        // Show the success message only if status is success
                        if (status != null && status.equalsIgnoreCase("success")) {
                            Context ctx = getContext();
                            if (ctx != null) Toast.makeText(ctx, "Add Money Request has been successfully sent", Toast.LENGTH_SHORT).show();
                            // Refresh profile details
                            try {
                                FetchDataRepository.profileDetails();
                            } catch (Exception ignore) {}
                        } else {
                            // Show backend message or generic submitted info
                            Context ctx = getContext();
                            String msg = (message != null && !message.trim().isEmpty()) ? message : "Request submitted";
                            if (ctx != null) Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    try { Log.e("Payment", "addMoney.php onFailure url=" + call.request().url() + ", error=" + t.getMessage()); } catch (Exception ignored) {}
                    Context ctx = getContext();
                    if (ctx != null) Toast.makeText(ctx, "Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.successAddMoneyBtn){
            success.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), HomePageActivity.class));
        }
        else if (view.getId()==R.id.addmoney){

            amount = fieldAmount.getText().toString().trim();
            if(!amount.isEmpty()) {
                // Remove ₹ symbol, spaces and commas for validation
                String amountToValidate = amount.replaceAll("[₹\\s,]", "");
                try {
                    int amountValue = Integer.parseInt(amountToValidate);
                    if (amountValue < minimumdepositamount) {
                        Toast.makeText(getContext(), "Minimum Deposit Amount is ₹" + minimumdepositamount,
                                Toast.LENGTH_SHORT).show();
                    } else if (maximumdepositamount > 0 && amountValue > maximumdepositamount) {
                        Toast.makeText(getContext(), "Maximum Deposit Amount is ₹" + maximumdepositamount,
                                Toast.LENGTH_SHORT).show();
                    } else if (paymenttype == null || paymenttype.trim().isEmpty() || type == 0) {
                        Toast.makeText(getContext(), "Please select any payment app",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Store the clean amount for API call
                        amount = String.valueOf(amountValue);
                        // All validations passed, proceed with payment
                        tranId();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "Please enter a valid amount",
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                fieldAmount.setError("enter amount");
            }

        }
        else if (view.getId()==R.id.layoutPhonepe){
            Log.d("Payment", "PhonePe icon clicked");
            type = 1;
            updateSelectionUI();

        }
        else if (view.getId()==R.id.layoutPaytm){
            Log.d("Payment", "Paytm icon clicked");
            type = 2;
            updateSelectionUI();

        }
        else if (view.getId()==R.id.layoutOtherUpi){
            Log.d("Payment", "Other UPI icon clicked");
            type = 3;
            updateSelectionUI();

        }
    }

    // Format integer to INR text like ₹10,000 without decimals
    private String formatINR(int amount) {
        NumberFormat nf = NumberFormat.getInstance(new Locale("en", "IN"));
        nf.setGroupingUsed(true);
        return "₹" + nf.format(amount);
    }

    private void startPeriodicNotifications() {
        if (transactionNotificationBanner == null || notificationText == null) {
            return;
        }

        // Stop any cycle that is already running so only one is active
        if (notificationHandler != null && notificationRunnable != null) {
            notificationHandler.removeCallbacks(notificationRunnable);
        }

        notificationHandler = new Handler();
        notificationRunnable = new Runnable() {
            @Override
            public void run() {
                showRandomNotification();
                // Schedule next notification after 8-15 seconds (random interval)
                long interval = 8000 + (long)(Math.random() * 7000); // 8-15 seconds
                notificationHandler.postDelayed(this, interval);
            }
        };

        // Start first notification after 3 seconds
        notificationHandler.postDelayed(notificationRunnable, 3000);
    }

    private void showRandomNotification() {
        if (transactionNotificationBanner == null || notificationText == null || getActivity() == null) {
            return;
        }

        // Generate random name
        String randomName = indianNames[(int)(Math.random() * indianNames.length)];

        // Generate random amount with weighted distribution
        // 60% chance: ₹500-₹5,000
        // 25% chance: ₹5,000-₹10,000
        // 15% chance: ₹10,000-₹20,000
        int amount;
        double random = Math.random();
        if (random < 0.60) {
            // 60% chance: ₹500-₹5,000
            amount = 500 + (int)(Math.random() * 4500);
        } else if (random < 0.85) {
            // 25% chance: ₹5,000-₹10,000
            amount = 5000 + (int)(Math.random() * 5000);
        } else {
            // 15% chance: ₹10,000-₹20,000
            amount = 10000 + (int)(Math.random() * 10000);
        }

        // Round down to a multiple of 10
        amount = (amount / 10) * 10;

        // Ensure minimum is 10
        if (amount < 10) {
            amount = 10;
        }

        String formattedAmount = formatINR(amount);
        String message = randomName + " added " + formattedAmount + " successfully.";

        // Update notification text
        notificationText.setText(message);

        transactionNotificationBanner.setVisibility(View.VISIBLE);
        // Animate slide down
        TranslateAnimation slideDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        slideDown.setDuration(300);
        transactionNotificationBanner.startAnimation(slideDown);

        // Auto-hide notification after 4 seconds
        notificationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNotification();
            }
        }, 4000);
    }

    private void hideNotification() {
        if (transactionNotificationBanner == null || transactionNotificationBanner.getVisibility() != View.VISIBLE) {
            return;
        }

        // Animate slide up
        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        slideUp.setDuration(300);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (transactionNotificationBanner != null) {
                    transactionNotificationBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        transactionNotificationBanner.startAnimation(slideUp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clean up handler callbacks
        if (notificationHandler != null && notificationRunnable != null) {
            notificationHandler.removeCallbacks(notificationRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause notifications when fragment is not visible
        if (notificationHandler != null && notificationRunnable != null) {
            notificationHandler.removeCallbacks(notificationRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume notifications when fragment becomes visible
        if (view != null && transactionNotificationBanner != null) {
            startPeriodicNotifications();
        }
    }
}
